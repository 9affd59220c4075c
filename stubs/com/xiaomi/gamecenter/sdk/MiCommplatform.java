// Stand-in for the Xiaomi game center (a sign-in service): it answers with the codes in system properties.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // Answers at once from a system property instead of asking the game center.
        int code = Integer.getInteger("mi.login.code", 0);
        listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo(System.getProperty("mi.login.uid", "1")) : null);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(Integer.getInteger("mi.exit.code", 10001));
    }
}

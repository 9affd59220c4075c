// Stand-in for the Xiaomi game center's exit listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int statusCode);
}

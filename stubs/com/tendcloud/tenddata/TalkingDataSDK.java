// Stand-in for TalkingData's analytics SDK: init keeps and logs the app id and channel.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataSDK {
    public static String sAppId;
    public static String sChannel;

    /**
     * Only stores and logs here, unlike TalkingData, which starts its analytics.
     */
    public static void init(Context context, String appId, String channel, String custom) {
        sAppId = appId;
        sChannel = channel;
        Log.i("TalkingDataSDK", "init " + appId + " " + channel);
    }
}

/*
 * Holds the keys, channel names, ad position tags and app name that the ads, analytics and login
 * code reads. PolyProxy passes these values to the Umeng, TalkingData and Xiaomi SDK calls and to
 * WLSDKManager, and FeedAdViewModel builds its feed position list from AD_FEEAD_TAG_ID.
 */
package com.belvilin.ads;

public class Constants {

    /**
     * PolyProxy.TT passes this key and APP_YM__PUSHSECRET to UMConfigure.init, using
     * APP_TD_CHANNEL as the channel there.
     */
    public static final String APP_YM__APPKEY = "YOUR_UMENG_APP_KEY";
    public static final String APP_YM__PUSHSECRET = "";
    public static final String APP_YM__CHANNEL = "xiaomi";

    public static final String APP_TD_APPID = "YOUR_TALKINGDATA_APP_ID";
    public static final String APP_TD_CHANNEL = "xiaomi";

    //reyun
    public static final String APP_RY_APPKEY = "YOUR_REYUN_APP_KEY";
    public static final String APP_RY_CHAAEL = "320110";

    //sdk相关
    public static final String SDK_AD_APPKEY = "YOUR_XIAOMI_APP_ID";
    public static final String SDK_APPKEY = "YOUR_XIAOMI_APP_KEY";
    public static final String SDK_APPID = "YOUR_XIAOMI_APP_ID";

    //广告位
    public static final String AD_BANNER_TAG_ID = "YOUR_BANNER_TAG_ID";
    public static final String INTERSTITIAL_POS_ID2= "YOUR_INTERSTITIAL_POS_ID";
    /**
     * Not final, so code can reassign it at runtime; PolyProxy.showRewardAd reads the current
     * value on each call.
     */
    public static String AD_REWARD_VIDEO_TAG_ID = "YOUR_REWARD_VIDEO_TAG_ID";
    public static final String AD_FEEAD_TAG_ID = "YOUR_FEED_TAG_ID";
    //全屏激励
    public static final String FullRewardAd_VIEDO_ID = "YOUR_FULL_REWARD_VIDEO_ID";
    public static String AD_REWARD_VIDEO_HORIZONTAL_TAG_ID =  "YOUR_REWARD_VIDEO_TAG_ID";
    public static final String Ad_TemplateBanner_TAG_ID = "YOUR_TEMPLATE_BANNER_TAG_ID";

    public static final String Ad_Template_TAG_ID2 = "YOUR_TEMPLATE_TAG_ID";
    public static final String Ad_Template_TAG_ID = "YOUR_TEMPLATE_TAG_ID";

    public static final String APP_NAME = "火车傲游世界";
}

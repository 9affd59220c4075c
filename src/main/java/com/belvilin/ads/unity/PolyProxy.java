/*
 * Static bridge between a Unity game and Android-side SDKs: Unity calls these static methods,
 * which forward ad requests to WLSDKManager, start Xiaomi login and exit, and initialise Umeng and
 * TalkingData analytics. Results go back to Unity through callbackUnity, which reflectively calls
 * UnityPlayer.UnitySendMessage on the GameSDKLoad object. All methods share the activity held
 * weakly in sActivity, so setsActivity has to run before any method that calls sActivity.get().
 * Login success is routed through a Handler that sends LoginSuccess to Unity, and isLogin stops
 * later Login calls from starting another login once one has succeeded.
 */
package com.belvilin.ads.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.belvilin.ads.Constants;
import com.belvilin.ads.WLSDKManager;
import com.privacyview.SPUtil;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class PolyProxy {
    private static final int REQUEST_CODE_READ_PHONE = 18;
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Eagerly created single instance returned by instance(); apart from session, the bridge's
     * state lives in static fields.
     */
    private static PolyProxy sManager = new PolyProxy();
    private static Method sUnitySendMessageMethod;
    private static final String sGameFunctionName2 = "CloseBannerCall";
    private static String sParams;
    /**
     * Weak reference, so holding it does not keep a finished activity alive. It is null until
     * setsActivity runs, and get() returns null once the activity has been collected.
     */
    public static WeakReference<Activity> sActivity;
    private static final String sGameFunctionName = "AndroidCallUnity";
    private static final String sGameObjectName = "GameSDKLoad";
    /**
     * Both senders look up UnityPlayer by reflection on each call and swallow every exception, so
     * a missing Unity runtime or a JSON failure drops the message silently.
     */
    private static PolyProxyCallback callback = new PolyProxyCallback() {
        @Override
        public void unitySendMessage(String functionName, String message, String position) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Unity receives a single string argument, so the three values are packed into one
                // JSON object with the keys function, message and position. For example, a login
                // sends function LoginSuccess with an empty message and an empty position.
                jsonObject.put("function", functionName);
                jsonObject.put("message",message);
                jsonObject.put("position",position);
                Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Method method = playerClass.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                // UnitySendMessage is static, so invoke ignores the class object passed as the
                // receiver.
                method.invoke(playerClass, sGameObjectName, sGameFunctionName, jsonObject.toString());
            } catch (Exception ignored) {
            }
        }
        @Override
        public void unitySendMessage2(JSONObject jsonObject, String params) {
            try {
                Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Method method = playerClass.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
                // Sends the given JSON unchanged to the CloseBannerCall method on the same game
                // object.
                method.invoke(playerClass, sGameObjectName, sGameFunctionName2, jsonObject.toString());
            } catch (Exception ignored) {}
        }
    };
    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that first initialises PolyProxy.
     */
    private static Handler handler = new DemoHandler();
    private String session;
    static MiAccountInfo mMiAccountInfo;
    public static ViewGroup container1;
    public static PolyProxy instance(){
        return sManager;
    }
    public static Activity getActivity() {
        // Returns null both when setsActivity was never called and when the referenced activity
        // has been collected.
        return sActivity == null ? null : sActivity.get();
    }
    public static void setsActivity(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
    }
    public static void initSDK(String appId, String appKey, String funcName) {
        sParams = funcName;
    }
    /**
     * Returns the Unity player view of the current activity. It returns null when there is no
     * activity or when the reflective field read fails for any reason. Callers cast the result to
     * ViewGroup.
     */
    public static Object getUnityPlayer() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                // the UnityPlayer view is held by the superclass of the running activity
                Field field = activity.getClass().getSuperclass().getDeclaredField("mUnityPlayer");
                field.setAccessible(true);
                return field.get(activity);
            } catch(Exception e) {
            }
        }
        return null;
    }
    private static Method getUnitySendMessageMethod() throws Exception {
        Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
        return playerClass.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
    }

    /**
     * Entry point for Java-side code to message Unity; the callback above defines the JSON that is
     * sent.
     */
    public static void callbackUnity(String function,String message,String position) {
        callback.unitySendMessage(function, message, position);
    }
    public static void callbackUnity2(JSONObject jsonObject, String params) {
        callback.unitySendMessage2(jsonObject,params);
    }
    public static void loadFeedAd(String posId) {
    }

    public static void loadTemplateAd(int type) {
        ViewGroup container = (ViewGroup) getUnityPlayer();
        sActivity.get().runOnUiThread(new Runnable() {
            public void run() {
               GameEvent("ad_msg_default_load");
            }
        });
    }

    public static void loadBannerAd(String posId) {

    }

    public static void loadIconAd(String posId) {

    }
    public static void closeBannerAd(String posId) {
    }
    public static void showTemplateAd(int type) {
        ViewGroup container = (ViewGroup) getUnityPlayer();
        sActivity.get().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    public static void removeTemplateAd(String type) {
        ViewGroup container = (ViewGroup) getUnityPlayer();
        sActivity.get().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }
    public static void showBannerAd(String type) {
    }
    public static void showFeedAd(String posId,int width, boolean controlShow) {
        // The Unity player view is passed as the container. The true flag, width and controlShow
        // go unchanged to WLSDKManager.loadFeedAd.
        ViewGroup container = (ViewGroup) getUnityPlayer();
        WLSDKManager.instance().loadFeedAd(sActivity.get(),container,true,width,controlShow);
    }
    public static void closeFeedAd(String posId) {
        ViewGroup container = (ViewGroup) getUnityPlayer();
        WLSDKManager.instance().closeFeedAd(sActivity.get(),container);
    }

    public static void showInterstitialAd(String posId) {
        ViewGroup container = (ViewGroup) getUnityPlayer();
        // The position always comes from Constants.INTERSTITIAL_POS_ID2.
        WLSDKManager.instance().showInterstitialAd(sActivity.get(), container, Constants.INTERSTITIAL_POS_ID2, 1);
    }

    public static void showRewardAd(String posId) {
        // Reads AD_REWARD_VIDEO_TAG_ID at call time, so a runtime change to that non-final field
        // applies to the next request.
        WLSDKManager.instance().showRewardAd(sActivity.get(), Constants.AD_REWARD_VIDEO_TAG_ID);
    }
    /**
     * The reload helpers take the activity as an argument instead of reading sActivity.
     */
    public static void ReloadInterstitialAd(Activity activity) {
        WLSDKManager.instance().reloadInterstitialAd(activity);
    }
    public static void ReshowRewardAd(Activity activity) {
        WLSDKManager.instance().ReloaddRewardAd("",activity);
    }
    public static void fullRewardAd(String posId){
        WLSDKManager.instance().fullRewardAd(sActivity.get(),Constants.FullRewardAd_VIEDO_ID);
    }
    public static  void  RefullRewardAd(Activity activity){
        WLSDKManager.instance().reloadFullRewardAd(activity);
    }
    private static class DemoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 30000 sends LoginSuccess to Unity, 40000 finishes the activity held by sActivity,
            // and any other code is ignored.
            switch (msg.what) {
                // 登陆成功
                case 30000:
                    callbackUnity("LoginSuccess","","");
                    break;

                case 40000:
                    sActivity.get().finish();
                    break;
            }
        }
    }
    public static void Handle_event(String arg1 ){
    }
    public static void UnityCallLJFunction(){
    }
    public  static void Permissions(Activity activity){
    }
    public static void GameEvent(String eventId){

    }
    public static void GameEvents(String eventId){

    }
    public static void GameEvent(String eventId,Activity activity){

    }
    /**
     * Set only when a login finishes with code 0. While it is false, each Login call starts a new
     * miLogin request; once it is true, later calls skip the request. Nothing in the shown code
     * resets it.
     */
    private static  boolean isLogin = false;
    private static MiAccountInfo accountInfo;
    public static void Login(){
        boolean Permission = ((Boolean) SPUtil.get(sActivity.get(), "Permissions", false)).booleanValue();

        // Whether or not this branch runs, the method then stores Permissions as true, so the flag
        // is true after the first Login call.
        if (!isLogin) {
            MiCommplatform.getInstance().miLogin(sActivity.get(),new OnLoginProcessListener(){

                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    // Code 0 stores the account and tells Unity; -102, -12 and -18006 are only logged, and other
                    // codes are ignored.
                    switch (code){
                        case 0:
                            //获取用户的登陆后的UID（即用户唯一标识）
                            String uid = miAccountInfo.getUid();
                            accountInfo = miAccountInfo;
                            isLogin = true;
                            // Success reaches Unity by sending 30000 to handler, which then calls
                            // callbackUnity with LoginSuccess on the handler's looper thread.
                            handler.sendEmptyMessage(30000);
                            break;
                        case -102:
                            Log.d("xiaomiLogin"," 登陆失败 :finishLoginProcess: ");
                            break;
                        case -12:
                            Log.d("xiaomiLogin"," 取消登陆 :finishLoginProcess: ");
                            break;
                        case -18006:
                            Log.d("xiaomiLogin"," 正在执行，请不要重复操作 :finishLoginProcess: ");
                            break;
                    }
                }
            });
        }




        //设置Permission 为true 代表已授权
        SPUtil.put(sActivity.get(),"Permissions",true);

    }
    /**
     * Same flow as Login(), but uses the given activity instead of sActivity for the login request
     * and the preference write, so it does not depend on setsActivity.
     */
    public static void Login(Activity activity){
        boolean Permission = ((Boolean) SPUtil.get(activity, "Permissions", false)).booleanValue();

        if (!isLogin) {
            MiCommplatform.getInstance().miLogin(activity,new OnLoginProcessListener(){

                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    // Handles result codes as Login() does: only code 0 records the account, sets
                    // isLogin and notifies Unity.
                    switch (code){
                        case 0:
                            //获取用户的登陆后的UID（即用户唯一标识）
                            String uid = miAccountInfo.getUid();
                            accountInfo = miAccountInfo;
                            isLogin = true;
                            handler.sendEmptyMessage(30000);
                            break;
                        case -102:
                            Log.d("xiaomiLogin"," 登陆失败 :finishLoginProcess: ");
                            break;
                        case -12:
                            Log.d("xiaomiLogin"," 取消登陆 :finishLoginProcess: ");
                            break;
                        case -18006:
                            Log.d("xiaomiLogin"," 正在执行，请不要重复操作 :finishLoginProcess: ");
                            break;
                    }
                }
            });
        }

        //设置Permission 为true 代表已授权
        SPUtil.put(activity,"Permissions",true);

    }

    /**
     * Initialises Umeng with APP_YM__APPKEY and then TalkingData with APP_TD_APPID. Both use
     * APP_TD_CHANNEL as the channel, and the Umeng call registers a phone device type.
     */
    public static void TT(){
        //友盟
        UMConfigure.init(sActivity.get(), Constants.APP_YM__APPKEY, Constants.APP_TD_CHANNEL,  UMConfigure.DEVICE_TYPE_PHONE, Constants.APP_YM__PUSHSECRET);

        //init TalkingData
        TalkingDataSDK.init(sActivity.get(),Constants.APP_TD_APPID, Constants.APP_TD_CHANNEL, null);
    }
    /**
     * Same initialisation as TT(), using the given activity instead of sActivity.
     */
    public static void TT(Activity activity){
        //友盟
        UMConfigure.init(activity, Constants.APP_YM__APPKEY, Constants.APP_TD_CHANNEL,  UMConfigure.DEVICE_TYPE_PHONE, Constants.APP_YM__PUSHSECRET);

        //init TalkingData
        TalkingDataSDK.init(activity,Constants.APP_TD_APPID, Constants.APP_TD_CHANNEL, null);
    }
    public static void exitGame(){
        MiCommplatform.getInstance().miAppExit(sActivity.get(), new OnExitListner() {
            @Override
            public void onExit(int statusCode) {
                // Only status 10001 kills the process; any other status returns without action, so
                // the game keeps running.
                if (statusCode == 10001) {
                    //确定要退出游戏时所需要做的操作
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
    /**
     * Returns the current activity's display density, which Android defines as dpi / 160, so a 480
     * dpi screen gives 3.0. It returns 2.0 when setsActivity was never called.
     */
    public static float GetDPI(){
        if (sActivity == null)
            return 2.0f;
        return sActivity.get().getResources().getDisplayMetrics().density;
    }
}

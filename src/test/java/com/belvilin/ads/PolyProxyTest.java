/*
 * Each test builds a fresh MainActivity with System.out captured, so what Unity is sent collects
 * in out and the Android logs collect in ShadowLog. System properties steer the Xiaomi SDK
 * classes: mi.ad.nofill lists positions that fail to load, and mi.login.code and mi.exit.code give
 * the game center's answers. stop clears these properties so none carries into the next test.
 * Output is read through unity(), which first runs what the main looper holds.
 */
package com.belvilin.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvilin.ads.unity.MainActivity;
import com.belvilin.ads.unity.PolyProxy;
import com.privacyview.SPUtil;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PolyProxyTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // isLogin is static and may be left true by an earlier test. It is reset here so that
        // onCreate logs in again; otherwise the LoginSuccess checks would see nothing.
        logOut();
        // Redirected before setup so that the messages sent during onCreate are captured too.
        System.setOut(new PrintStream(out, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        System.setOut(stdout);
        System.clearProperty("mi.ad.nofill");
        System.clearProperty("mi.login.code");
        System.clearProperty("mi.exit.code");
    }

    private static void logOut() throws Exception {
        Field isLogin = PolyProxy.class.getDeclaredField("isLogin");
        isLogin.setAccessible(true);
        isLogin.set(null, false);
    }

    private String unity() {
        shadowOf(getMainLooper()).idle();
        // Returns the whole capture so far, not just new output; tests that need a clean start
        // call out.reset() first.
        return out.toString();
    }

    private static int count(String tag, String message) {
        // Counts the log entries under tag whose message contains the given text; for example,
        // three preloads give three entries containing "loaded".
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(message)).count();
    }

    @Test
    public void startSetsTheBridgeGoing() {
        assertSame(activity, PolyProxy.getActivity());
        assertTrue(PolyProxy.getUnityPlayer() instanceof UnityPlayer);
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(unity().contains("AndroidCallUnity, {\"function\":\"LoginSuccess\""));
        // The three preloads from onCreate: interstitial, reward and full-screen reward.
        assertEquals(3, count("WLSDKManager", "loaded"));
    }

    @Test
    public void unityBridge() throws Exception {
        PolyProxy.callbackUnity("f", "m", "p");
        PolyProxy.callbackUnity2(new JSONObject().put("a", 1), "p");
        // PolyProxy is expected to wrap the three strings as JSON for AndroidCallUnity and to pass
        // the callbackUnity2 object unchanged to CloseBannerCall, both on the GameSDKLoad object.
        assertTrue(unity().contains("GameSDKLoad, AndroidCallUnity, {\"function\":\"f\",\"message\":\"m\",\"position\":\"p\"}"));
        assertTrue(unity().contains("GameSDKLoad, CloseBannerCall, {\"a\":1}"));
        assertEquals(activity.getResources().getDisplayMetrics().density, PolyProxy.GetDPI(), 0);
        // With no activity, GetDPI is expected to fall back to 2.0. The field is set again by the
        // next test's onCreate.
        PolyProxy.sActivity = null;
        assertEquals(2.0f, PolyProxy.GetDPI(), 0);
    }

    @Test
    public void feedAdInTheBannerSpot() {
        ViewGroup player = (ViewGroup) PolyProxy.getUnityPlayer();
        PolyProxy.showFeedAd("banner", 600, true);
        PolyProxy.showFeedAd("banner", 500, true);
        // The second call replaced the first view, leaving one child that is 500 wide and at
        // bottom center.
        assertEquals(1, player.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getChildAt(0).getLayoutParams();
        assertEquals(500, params.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        ((ViewGroup) player.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the ad view is the close control, because the title is added first.
        assertEquals(0, player.getChildCount());
        assertTrue(unity().contains("CloseBannerCall"));

        PolyProxy.showFeedAd("banner", 600, false);
        // Without the close control, the ad view holds only its title.
        assertEquals(1, ((ViewGroup) player.getChildAt(0)).getChildCount());
        PolyProxy.closeFeedAd("banner");
        assertEquals(0, player.getChildCount());

        // The feed position now fails to load, so no view appears and the observer logs "feed ad:
        // MMAdError -300".
        System.setProperty("mi.ad.nofill", Constants.AD_FEEAD_TAG_ID);
        PolyProxy.showFeedAd("banner", 600, true);
        assertEquals(0, player.getChildCount());
        assertEquals(1, count("WLSDKManager", "feed ad: MMAdError"));
    }

    @Test
    public void interstitialShowsTheOneLoadedAheadThenLoadsTheNext() {
        PolyProxy.showInterstitialAd("interstitial");
        // The interstitial loaded ahead at INTERSTITIAL_POS_ID2 is shown at once. Its close loads
        // the next one, which gives the second "loaded" log.
        assertEquals(1, count("MMAd", "interstitial shown: " + Constants.INTERSTITIAL_POS_ID2));
        assertEquals(2, count("WLSDKManager", "loaded " + Constants.INTERSTITIAL_POS_ID2));
    }

    @Test
    public void rewardVideosTellUnityOfTheRewardOrThatNoneCanBeHad() {
        PolyProxy.showRewardAd("reward");
        PolyProxy.fullRewardAd("full");
        String success = "{\"function\":\"RewardSuccess\",\"message\":\"\",\"position\":\"";
        assertTrue(unity().contains(success + Constants.AD_REWARD_VIDEO_TAG_ID));
        assertTrue(unity().contains(success + Constants.FullRewardAd_VIEDO_ID));
        assertEquals(3 + 2, count("WLSDKManager", "loaded")); // ahead at the start, then after each close

        String posId = Constants.AD_REWARD_VIDEO_TAG_ID;
        // With the id blanked, nothing is ready under it and its load fails, so RewardFail reaches
        // Unity. Constants is static, so the finally puts the id back for later tests.
        Constants.AD_REWARD_VIDEO_TAG_ID = "";
        try {
            PolyProxy.showRewardAd("reward");
            assertTrue(unity().contains("\"RewardFail\""));
        } finally {
            Constants.AD_REWARD_VIDEO_TAG_ID = posId;
        }
    }

    @Test
    public void loginTellsUnityOnceAndOnlyLogsFailures() throws Exception {
        // Logged out again and output cleared, so only this test's LoginSuccess messages are
        // counted.
        logOut();
        out.reset();
        for (String code : new String[] {"-102", "-12", "-18006"}) {
            System.setProperty("mi.login.code", code);
            PolyProxy.Login();
        }
        // Each failure code is logged once under xiaomiLogin, and none of them sends LoginSuccess,
        // as the count below shows.
        assertEquals(3, ShadowLog.getLogsForTag("xiaomiLogin").size());
        System.clearProperty("mi.login.code");
        PolyProxy.Login();
        PolyProxy.Login(activity);
        // Exactly one LoginSuccess is expected: split with limit -1 gives 2 pieces for one match,
        // so the Login after the success sends nothing more.
        assertEquals(2, unity().split("LoginSuccess", -1).length);
        // A successful login is expected to leave "Permissions" stored as true.
        assertEquals(true, SPUtil.get(activity, "Permissions", false));
    }

    @Test
    public void analyticsStart() {
        // Cleared first, so the last assertion passes only if the app id is stored again during
        // this test and not left over from onCreate.
        TalkingDataSDK.sAppId = null;
        PolyProxy.TT();
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(Constants.APP_YM__APPKEY, UMConfigure.sAppkey);
        assertEquals(Constants.APP_TD_CHANNEL, UMConfigure.sChannel);
        assertEquals(Constants.APP_TD_APPID, TalkingDataSDK.sAppId);
        assertEquals(Constants.APP_TD_CHANNEL, TalkingDataSDK.sChannel);
    }

    @Test
    public void exitKillsTheProcessOnlyOnStatus10001() {
        // Status 10002 must leave the process running. Without the property the answer is 10001,
        // which must kill it.
        System.setProperty("mi.exit.code", "10002");
        PolyProxy.exitGame();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        System.clearProperty("mi.exit.code");
        PolyProxy.exitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

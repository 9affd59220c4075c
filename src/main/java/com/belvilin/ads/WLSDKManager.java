/*
 * Each public call moves onto the UI thread with runOnUiThread before it touches the fields of the
 * one shared instance. The feed path runs loadFeedAd → FeedAdViewModel → the LiveData observer →
 * showFeed, which builds the ad view from the settings of the latest call. Interstitials keep one
 * ready ad in a single slot, and reward videos keep one per position id. A show takes the ready
 * ad, or loads with show set so that the load callback shows it. Every close starts a silent load
 * for the next show.
 */
package com.belvilin.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.belvilin.ads.unity.PolyProxy;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideo.MMAdRewardVideo;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows the Xiaomi ads for PolyProxy: the feed ad in the banner spot, the interstitial
 * and the reward videos, each kept ready by position id and loaded again once it closes. All view
 * and SDK work runs on the UI thread.
 */
public class WLSDKManager {
    private static final String TAG = "WLSDKManager";
    /**
     * Created eagerly when the class loads; all the state below is shared through this one object.
     */
    private static WLSDKManager sManager = new WLSDKManager();
    /**
     * Made on the first loadFeedAd and then kept. Its observers are never removed, so every later
     * ad still reaches showFeed.
     */
    private FeedAdViewModel mFeedAdViewModel;
    /**
     * Together with the two fields below, this holds the container, width and controlShow of the
     * latest loadFeedAd. showFeed reads them when the ad arrives, so a newer call decides where an
     * older request's ad goes.
     */
    private ViewGroup mFeedContainer;
    private int mFeedWidth;
    private boolean mFeedControlShow;
    /**
     * The feed view shown now, or null. showFeed removes it before adding the next one, so the
     * container never holds two.
     */
    private View mFeedView;
    /**
     * One ready interstitial, whatever its position. showInterstitial takes it and clears the
     * slot, so each loaded ad is shown at most once.
     */
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * One ready video per position id; a second load for the same id replaces the first in the
     * map.
     */
    private final Map<String, MMAdRewardVideo> mRewardAds = new HashMap<>();

    public static WLSDKManager instance() {
        return sManager;
    }

    /**
     * Shows one feed ad at the bottom of the container, width pixels wide, in place of the one
     * there; controlShow adds a close control. PolyProxy always passes true for banner.
     */
    public void loadFeedAd(final Activity activity, final ViewGroup container, boolean banner, final int width,
                           final boolean controlShow) {
        // LiveData.observeForever must be called on the main thread, which is why the setup runs
        // inside this runnable.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mFeedAdViewModel == null) {
                    mFeedAdViewModel = new FeedAdViewModel(activity.getApplication());
                    // Registered only on the first call. observeForever keeps the observer active
                    // without any lifecycle, so every later ad value arrives here.
                    mFeedAdViewModel.getAd().observeForever(new Observer<MMFeedAd>() {
                        @Override
                        public void onChanged(MMFeedAd ad) {
                            showFeed(ad);
                        }
                    });
                    mFeedAdViewModel.getAdError().observeForever(new Observer<MMAdError>() {
                        @Override
                        public void onChanged(MMAdError error) {
                            Log.e(TAG, "feed ad: " + error);
                        }
                    });
                }
                // These are set before requestAd, so an ad delivered straight away already finds
                // the new settings.
                mFeedContainer = container;
                mFeedWidth = width;
                mFeedControlShow = controlShow;
                mFeedAdViewModel.setActivity(activity);
                mFeedAdViewModel.requestAd();
            }
        });
    }

    /**
     * Called from the LiveData observer. Example: calls with width 600 and then 500 leave one
     * view, 500 wide, anchored at bottom center, because the first view is removed before the
     * second is added.
     */
    private void showFeed(MMFeedAd ad) {
        final ViewGroup container = mFeedContainer;
        Context context = container.getContext();
        removeFeed(container);
        FrameLayout view = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        view.addView(title);
        // The close control becomes the ad view's second child, after the title. Clicking it
        // removes the view and sends {"function":"CloseBanner"} to Unity through callbackUnity2.
        if (mFeedControlShow) {
            Button close = new Button(context);
            close.setText("X");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFeed(container);
                    PolyProxy.callbackUnity2(new JSONObject(Collections.singletonMap("function", "CloseBanner")), "");
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        mFeedView = view;
        // A width of -1 (MATCH_PARENT) or -2 (WRAP_CONTENT) keeps its layout meaning; any other
        // value is in pixels.
        container.addView(view, new FrameLayout.LayoutParams(mFeedWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * With mFeedView null, or with a view that is not in this container, removeView changes
     * nothing, so repeated calls have no further effect.
     */
    private void removeFeed(ViewGroup container) {
        container.removeView(mFeedView);
        mFeedView = null;
    }

    /**
     * Only removes the current view; a request already made by loadFeedAd is not stopped.
     */
    public void closeFeedAd(Activity activity, final ViewGroup container) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                removeFeed(container);
            }
        });
    }

    /**
     * Shows the interstitial that is ready, or loads one at posId and shows it when it comes.
     */
    public void showInterstitialAd(final Activity activity, ViewGroup container, final String posId, int type) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showInterstitial(activity, posId);
            }
        });
    }

    /**
     * Preloads at Constants.INTERSTITIAL_POS_ID2 without showing. A later show uses this ad
     * whatever posId it asks for.
     */
    public void reloadInterstitialAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loadInterstitial(activity, Constants.INTERSTITIAL_POS_ID2, false);
            }
        });
    }

    /**
     * Each load uses a new SDK object whose listener keeps show, so only a load started by a show
     * displays its ad. A load error is only logged: after a failed show-load nothing is ready, and
     * Unity is not told.
     */
    private void loadInterstitial(final Activity activity, final String posId, final boolean show) {
        new MMAdFullScreenInterstitial(activity.getApplication(), posId).load(
                new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMAdFullScreenInterstitial ad) {
                        Log.d(TAG, "loaded " + posId);
                        mInterstitialAd = ad;
                        if (show) {
                            showInterstitial(activity, posId);
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                        Log.e(TAG, posId + ": " + error);
                    }

                    @Override
                    public void onAdClosed() {
                        // After any interstitial closes, the next one loads at
                        // INTERSTITIAL_POS_ID2, not at the id that was just shown.
                        loadInterstitial(activity, Constants.INTERSTITIAL_POS_ID2, false);
                    }
                });
    }

    private void showInterstitial(Activity activity, String posId) {
        // Taking the ad and clearing the slot first lets a load started here fill the slot anew.
        // The loaded callback then comes back here and finds that ad.
        MMAdFullScreenInterstitial ad = mInterstitialAd;
        mInterstitialAd = null;
        if (ad == null) {
            loadInterstitial(activity, posId, true);
        } else {
            ad.showAd(activity);
        }
    }

    /**
     * Shows the reward video that is ready at posId, or loads one and shows it when it comes.
     * Unity gets RewardSuccess when the reward is earned, RewardFail when no ad can be had.
     */
    public void showRewardAd(final Activity activity, final String posId) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showReward(activity, posId);
            }
        });
    }

    /**
     * Loads a reward video ahead; a blank posId means Constants.AD_REWARD_VIDEO_TAG_ID.
     */
    public void ReloaddRewardAd(final String posId, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Only the empty string counts as blank here. The load runs with show false, so a
                // load error is only logged.
                loadReward(activity, posId.isEmpty() ? Constants.AD_REWARD_VIDEO_TAG_ID : posId, false);
            }
        });
    }

    /**
     * The full-screen reward uses the same path and the same map; only its position id differs.
     */
    public void fullRewardAd(Activity activity, String posId) {
        showRewardAd(activity, posId);
    }

    public void reloadFullRewardAd(Activity activity) {
        ReloaddRewardAd(Constants.FullRewardAd_VIEDO_ID, activity);
    }

    /**
     * Each load gets its own listener holding posId and show, so reward and close events report
     * and reload the position they came from.
     */
    private void loadReward(final Activity activity, final String posId, final boolean show) {
        new MMAdRewardVideo(activity.getApplication(), posId).load(new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMAdRewardVideo ad) {
                Log.d(TAG, "loaded " + posId);
                mRewardAds.put(posId, ad);
                if (show) {
                    showReward(activity, posId);
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Log.e(TAG, posId + ": " + error);
                // RewardFail reaches Unity only for a load started by a show; failed preloads stay
                // silent.
                if (show) {
                    PolyProxy.callbackUnity("RewardFail", error.toString(), posId);
                }
            }

            @Override
            public void onAdReward() {
                PolyProxy.callbackUnity("RewardSuccess", "", posId);
            }

            @Override
            public void onAdClosed() {
                // Reloads the same position without showing it, so the next show finds a video
                // ready.
                loadReward(activity, posId, false);
            }
        });
    }

    private void showReward(Activity activity, String posId) {
        // remove hands out each video only once. With none ready, the method loads with show true,
        // and the loaded callback returns here to show it. Example: a show at an empty position
        // fails to load and gives RewardFail.
        MMAdRewardVideo ad = mRewardAds.remove(posId);
        if (ad == null) {
            loadReward(activity, posId, true);
        } else {
            ad.showAd(activity);
        }
    }
}

// Stand-in for the Xiaomi ad mediation SDK (an ad service): a reward video at a position, loaded, then watched to the end and closed.
package com.xiaomi.ad.mediation.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String mPosId;
    private RewardVideoAdListener mListener;

    public MMAdRewardVideo(Context context, String posId) {
        mPosId = posId;
    }

    public void load(RewardVideoAdListener listener) {
        mListener = listener;
        MMAdError error = MMAdError.loadError(mPosId);
        if (error != null) {
            listener.onRewardVideoAdLoadError(error);
        } else {
            listener.onRewardVideoAdLoaded(this);
        }
    }

    public void showAd(Activity activity) {
        Log.i("MMAd", "reward video shown: " + mPosId);
        // Here the reward and the close come at once, with no video; the Xiaomi SDK rewards only a
        // video watched through.
        mListener.onAdReward();
        mListener.onAdClosed();
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMAdRewardVideo ad);

        void onRewardVideoAdLoadError(MMAdError error);

        void onAdReward();

        void onAdClosed();
    }
}

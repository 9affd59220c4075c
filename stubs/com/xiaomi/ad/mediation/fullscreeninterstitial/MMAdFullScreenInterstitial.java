// Stand-in for the Xiaomi ad mediation SDK (an ad service): an interstitial at a position, loaded, then shown and closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String mPosId;
    private FullScreenInterstitialAdListener mListener;

    public MMAdFullScreenInterstitial(Context context, String posId) {
        mPosId = posId;
    }

    public void load(FullScreenInterstitialAdListener listener) {
        mListener = listener;
        MMAdError error = MMAdError.loadError(mPosId);
        if (error != null) {
            listener.onFullScreenInterstitialAdLoadError(error);
        } else {
            listener.onFullScreenInterstitialAdLoaded(this);
        }
    }

    public void showAd(Activity activity) {
        // Nothing is displayed here, and the close follows at once; the Xiaomi SDK closes only
        // when the player dismisses the ad.
        Log.i("MMAd", "interstitial shown: " + mPosId);
        mListener.onAdClosed();
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMAdFullScreenInterstitial ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onAdClosed();
    }
}

// Stand-in for the Xiaomi ad mediation SDK (an ad service): loads feed ads for a position.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final String mPosId;

    public MMAdFeed(Context context, String posId) {
        mPosId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        // Answers inside load with made-up titles, unlike the Xiaomi SDK, which fetches ads over
        // the network first.
        MMAdError error = MMAdError.loadError(mPosId);
        if (error != null) {
            listener.onFeedAdLoadError(error);
            return;
        }
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 1; i <= config.adCount; i++) {
            ads.add(new MMFeedAd("Ad " + i + " at " + mPosId));
        }
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> feedAdList);

        void onFeedAdLoadError(MMAdError error);
    }
}

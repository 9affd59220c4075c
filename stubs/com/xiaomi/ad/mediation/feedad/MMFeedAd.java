// Stand-in for the Xiaomi ad mediation SDK (an ad service): one loaded feed ad.
package com.xiaomi.ad.mediation.feedad;

public class MMFeedAd {
    private final String mTitle;

    public MMFeedAd(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}

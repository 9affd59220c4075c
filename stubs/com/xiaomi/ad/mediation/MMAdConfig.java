// Stand-in for the Xiaomi ad mediation SDK (an ad service): what a feed ad load asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount;

    public void setFeedActivity(Activity activity) {
    }
}

// Stand-in for the Xiaomi ad mediation SDK (an ad service): a failed load.
package com.xiaomi.ad.mediation;

import java.util.Arrays;

public class MMAdError {
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Null when the position fills: a blank id, or one listed in mi.ad.nofill, does not. */
    public static MMAdError loadError(String posId) {
        // Failure here comes only from a blank id or mi.ad.nofill, never from the network.
        boolean noFill = posId == null || posId.trim().isEmpty()
                || Arrays.asList(System.getProperty("mi.ad.nofill", "").split(",")).contains(posId);
        return noFill ? new MMAdError(-300) : null;
    }

    @Override
    public String toString() {
        return "MMAdError " + errorCode;
    }
}

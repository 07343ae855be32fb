// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served): no ad network here, initialising succeeds.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void setAppVolume(float volume) {
    }

    public static void initialize(Context context) {
    }
}

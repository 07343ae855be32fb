// Stand-in for Google Mobile Ads' internal rewarded-ad loader (play-services-ads is not served): hands on to RewardedAd.load.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class hb0 {
    private final Context context;
    private final String adUnitId;

    public hb0(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Loads one rewarded ad for the ad unit. */
    public void e(AdRequest request, RewardedAdLoadCallback callback) {
        RewardedAd.load(context, adUnitId, request, callback);
    }
}

// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served): loads at once (or as late as a test's setting says); showing it runs the content callbacks and grants its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAd {
    /** The setting that holds every load back this many milliseconds, as a slow ad network does. */
    public static final String DELAY_PROPERTY = "ads.rewarded.delay";
    private FullScreenContentCallback contentCallback;

    private RewardedAd() {
    }

    /** Answers on the main thread, as the loader does. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Never fails, unlike Mobile Ads, which reports onAdFailedToLoad when no ad is served.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdLoaded(new RewardedAd()), Long.getLong(DELAY_PROPERTY, 0));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** show: the ad is shown, watched to the end, and dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem());
        if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
    }
}

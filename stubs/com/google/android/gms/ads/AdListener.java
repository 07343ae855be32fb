// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served), under the minified member names the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void d() {
    }

    public void F() {
    }

    public void onAdLoaded() {
    }

    public void o() {
    }
}

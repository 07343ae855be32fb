// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads is not served): only its class keys the network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

// Stand-in for Google Mobile Ads' AdError (play-services-ads is not served).
package com.google.android.gms.ads;

public class AdError {
}

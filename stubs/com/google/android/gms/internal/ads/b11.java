// Stand-in for a Google Mobile Ads internal ad-request type named by ads.builder.AdRequestBuilder (play-services-ads is not served).
package com.google.android.gms.internal.ads;

public final class b11 {
}

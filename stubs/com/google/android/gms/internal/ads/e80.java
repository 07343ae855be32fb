// Stand-in for Google Mobile Ads' internal exception reporter (play-services-ads is not served): logs what it is given.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class e80 {
    private static final e80 INSTANCE = new e80();

    private e80() {}

    public static e80 c(Context context) {
        return INSTANCE;
    }

    /** Reports an exception caught at the named call. */
    public void a(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}

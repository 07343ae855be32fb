/*
 * Asks Google Play services to update the device's security provider in the background, using the
 * application context.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.security.ProviderInstaller;

public abstract class ReviewHelper {
    public static final void installIfNeeded(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ProviderInstaller.installIfNeededAsync(context.getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {}

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {}
        });
    }
}

// Stand-in for play-services-base's ProviderInstaller, under the minified names ReviewHelper uses (not served): reports the provider installed.
package o4;

import android.content.Context;
import android.content.Intent;

public final class a_2 {
    private a_2() {
    }

    /** installIfNeededAsync */
    public static void b(Context context, a_3 listener) {
        listener.a();
    }

    /** ProviderInstallListener */
    public interface a_3 {
        /** onProviderInstalled */
        void a();

        /** onProviderInstallFailed */
        void b(int errorCode, Intent recoveryIntent);
    }
}

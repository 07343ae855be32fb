// Stand-in for Play services' sign-in client; it connects to nothing.
package authclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import services.ApiClient;
import services.ApiSpec;
import support.ClientConfig;

public final class AuthClient implements ApiSpec.Client {

    public static final int CLIENT_VERSION = 1;

    public AuthClient(Context context, Looper looper, boolean signIn, ClientConfig settings,
            Bundle extras, ApiClient.ConnectionListener con, ApiClient.FailureListener onFail) {
    }

    /** The extras a client sends with its settings: none in this stand-in. */
    public static Bundle bundleFromSettings(ClientConfig settings) {
        return new Bundle();
    }
}

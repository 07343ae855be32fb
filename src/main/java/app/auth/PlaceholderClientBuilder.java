package app.auth;

import android.content.Context;
import android.os.Looper;

import authclient.AuthClient;

import services.ApiClient;
import services.ApiSpec;

import support.ClientConfig;

/**
 * Factory whose buildClient never returns a client.
 */
final class PlaceholderClientBuilder
    extends ApiSpec.ClientFactory {

    @Override
    public final ApiSpec.Client buildClient(Context context, Looper looper, ClientConfig settings, Object options, ApiClient.ConnectionListener con, ApiClient.FailureListener onFail) {
        androidx.activity.result.d_2.a(options);
        int version = AuthClient.CLIENT_VERSION;
        // Throwing null raises a NullPointerException, so every call to this method ends in an
        // exception.
        throw null;
    }

    PlaceholderClientBuilder() {}
}

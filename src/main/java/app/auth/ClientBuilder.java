package app.auth;

import android.content.Context;
import android.os.Looper;

import authclient.AuthClient;

import services.ApiClient;
import services.ApiSpec;

import support.ClientConfig;

/**
 * Factory that builds an AuthClient; the options object is cast but not otherwise used.
 */
final class ClientBuilder
    extends ApiSpec.ClientFactory {

    @Override
    public final ApiSpec.Client buildClient(
                Context context, Looper looper, ClientConfig settings, Object obj,
                ApiClient.ConnectionListener con, ApiClient.FailureListener onFail) {
        // Throws ClassCastException if obj is not an AuthOptions.
        AuthOptions options = (AuthOptions) obj;
        return new AuthClient(context, looper, true, settings,
            AuthClient.bundleFromSettings(settings), con, onFail);
    }

    ClientBuilder() {}

}

/*
 * Factory that the Play services framework calls to create the sign-in client. buildClient passes
 * the context, looper, client settings and both connection callbacks straight through, and builds
 * the client's extra bundle from those same settings.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.signin.internal.SignInClientImpl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Factory that builds a SignInClientImpl; the options object is cast but not otherwise used.
 */
final class ClientBuilder
    extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
                Context context, Looper looper, ClientSettings settings, Object obj,
                GoogleApiClient.ConnectionCallbacks con, GoogleApiClient.OnConnectionFailedListener onFail) {
        // Throws ClassCastException when the options object is of another type; null passes the
        // cast.
        AuthOptions options = (AuthOptions) obj;
        // The extra bundle is built from the same settings instance that is passed alongside it.
        return new SignInClientImpl(context, looper, true, settings,
            SignInClientImpl.createBundleFromClientSettings(settings), con, onFail);
    }

    ClientBuilder() {}

}

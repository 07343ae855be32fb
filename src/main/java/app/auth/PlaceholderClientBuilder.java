/*
 * Client factory whose buildClient never returns a client: after casting the options and reading
 * SignInClientImpl.CLIENT_VERSION it throws, so every request for a client ends in an exception.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.signin.internal.SignInClientImpl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;

final class PlaceholderClientBuilder
    extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks con, GoogleApiClient.OnConnectionFailedListener onFail) {
        // An argument that is not an ApiOptions fails here with ClassCastException, before the
        // throw below.
        Api.ApiOptions apiOptions = (Api.ApiOptions) options;
        int version = SignInClientImpl.CLIENT_VERSION;
        // Throwing null raises a NullPointerException.
        throw null;
    }

    PlaceholderClientBuilder() {}
}

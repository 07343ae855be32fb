// Stand-in for Play services' Api (its options, client and client builder types); sign-in services are not rebuilt.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    private Api() {}

    /** Options an API is built with. */
    public interface ApiOptions {}

    /** A connected client of an API. */
    public interface Client {}

    /** Builds the client of an API. */
    public abstract static class AbstractClientBuilder {

        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings,
                Object options, GoogleApiClient.ConnectionCallbacks con, GoogleApiClient.OnConnectionFailedListener onFail);
    }
}

// Stand-in for Play services' sign-in client; it connects to nothing.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInClientImpl implements Api.Client {

    public static final int CLIENT_VERSION = 1;

    public SignInClientImpl(Context context, Looper looper, boolean signIn, ClientSettings settings,
            Bundle extras, GoogleApiClient.ConnectionCallbacks con, GoogleApiClient.OnConnectionFailedListener onFail) {
    }

    /** The extras a client sends with its settings: none in this stand-in. */
    public static Bundle createBundleFromClientSettings(ClientSettings settings) {
        return new Bundle();
    }
}

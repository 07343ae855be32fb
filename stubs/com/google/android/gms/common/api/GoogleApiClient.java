// Stand-in for Play services' GoogleApiClient listener types; sign-in services are not rebuilt.
package com.google.android.gms.common.api;

public final class GoogleApiClient {

    private GoogleApiClient() {}

    /** Told when a client connects. */
    public interface ConnectionCallbacks {}

    /** Told when a client fails to connect. */
    public interface OnConnectionFailedListener {}
}

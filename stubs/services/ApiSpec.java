// Stand-in for Play services' Api (its options, client and client builder types); sign-in services are not rebuilt.
package services;

import android.content.Context;
import android.os.Looper;

import support.ClientConfig;

public final class ApiSpec {

    private ApiSpec() {}

    /** Options an API is built with. */
    public interface Options {}

    /** A connected client of an API. */
    public interface Client {}

    /** Builds the client of an API. */
    public abstract static class ClientFactory {

        public abstract Client buildClient(Context context, Looper looper, ClientConfig settings,
                Object options, ApiClient.ConnectionListener con, ApiClient.FailureListener onFail);
    }
}

// Stand-in for Play services' GoogleApiClient listener types; sign-in services are not rebuilt.
package services;

public final class ApiClient {

    private ApiClient() {}

    /** Told when a client connects. */
    public interface ConnectionListener {}

    /** Told when a client fails to connect. */
    public interface FailureListener {}
}

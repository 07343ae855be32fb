// Stand-in for Google Mobile Ads' AdRequest as its loaders take it (play-services-ads is not served): wraps the request.
package adload;

import com.google.android.gms.ads.AdRequest;

public final class LoadRequest {
    private final AdRequest request;

    public LoadRequest(AdRequest request) {
        this.request = request;
    }

    /** The request the loader sends. */
    public AdRequest getData() {
        return request;
    }
}

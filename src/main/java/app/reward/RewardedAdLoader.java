/*
 * Runnable that starts a rewarded ad load. run passes the context and ad unit id to hb0, then
 * hands it the request's data and the callback. An IllegalStateException goes to e80.c(context).a
 * with the tag "RewardedAd.load" instead of escaping run.
 */
package app.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.e80;
import com.google.android.gms.internal.ads.hb0;

import adload.LoadRequest;

public final class RewardedAdLoader implements Runnable {

    public final Context context;

    public final String adUnitId;

    public final LoadRequest request;

    public final RewardedLoadCallback callback;

    public RewardedAdLoader(Context context, String adUnitId, LoadRequest request, RewardedLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new hb0(context, adUnitId).e(request.getData(), callback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught; any other runtime exception propagates out of
            // run.
            e80.c(context).a(e, "RewardedAd.load");
        }
    }
}

// Stand-in for Google Mobile Ads' AdLoadCallback of a rewarded ad (play-services-ads is not served).
package adload;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class BaseLoadCallback extends RewardedAdLoadCallback {
}

package app.reward;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Base class for ad load callback. */
public abstract class RewardedLoadCallback extends RewardedAdLoadCallback {}

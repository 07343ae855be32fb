// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (play-services-ads is not served).
package com.google.android.gms.ads;

import app.reward.b_2;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(b_2 rewardItem);
}

// Stand-in for the AdMob-backed ad slot: there is no ad SDK, so a load never fills.
package com.garnolia.ad;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobAd extends BaseAd {
    RewardedVideoAdListener rewardListener;

    public AdmobAd() {
        source = "admob";
    }

    public void setRewardListener(RewardedVideoAdListener listener) {
        rewardListener = listener;
    }
}

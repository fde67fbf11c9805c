// Stand-in for the AdMob rewarded-video callback type (no rewarded ads are ever served).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
}

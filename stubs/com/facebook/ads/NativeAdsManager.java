// Stand-in for the Facebook Audience Network native-ads manager: there is no ad SDK, so it has no
// ad to give.
package com.facebook.ads;

public class NativeAdsManager {
    public NativeAd nextNativeAd() {
        return null;
    }
}

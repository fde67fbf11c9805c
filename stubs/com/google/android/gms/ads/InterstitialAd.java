// Stand-in for the AdMob interstitial: there is no ad SDK, so showing it does nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
    public void show() {
    }
}

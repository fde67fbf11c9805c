// Stand-in for the Facebook Audience Network interstitial: there is no ad SDK, so showing does
// nothing.
package com.facebook.ads;

public class InterstitialAd {
    public void show() {
    }
}

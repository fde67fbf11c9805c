// Stand-in for the Facebook Audience Network interstitial (the app's obfuscated name "s"; d() shows
// it): there is no ad SDK, so showing does nothing.
package com.facebook.ads;

public class s {
    public void d() {
    }
}

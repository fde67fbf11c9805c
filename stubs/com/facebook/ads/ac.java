// Stand-in for the Facebook Audience Network native ad (the app's obfuscated name "ac"; a(listener)
// sets its impression listener): there is no ad SDK, so no impression is ever reported.
package com.facebook.ads;

public class ac {
    private ImpressionListener impressionListener;

    public void a(ImpressionListener listener) {
        impressionListener = listener;
    }
}

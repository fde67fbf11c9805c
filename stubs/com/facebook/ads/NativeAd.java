// Stand-in for the Facebook Audience Network native ad: there is no ad SDK, so no impression is
// ever reported.
package com.facebook.ads;

public class NativeAd {
    private ImpressionListener impressionListener;

    public void setImpressionListener(ImpressionListener listener) {
        impressionListener = listener;
    }
}

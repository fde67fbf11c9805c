// Stand-in for the Facebook Audience Network impression callback of a native ad.
package com.facebook.ads;

public interface ImpressionListener {
    void onLoggingImpression(NativeAd ad);
}

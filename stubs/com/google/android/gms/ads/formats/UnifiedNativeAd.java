// Stand-in for the AdMob native ad type: only its type is tested; no ad SDK, so none exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}

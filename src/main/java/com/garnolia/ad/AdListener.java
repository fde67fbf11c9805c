package com.garnolia.ad;

/**
 * All ad implementations need to callback the loaded status
 */
public interface AdListener {
    /**
     * Each callback receives the ad it concerns, so one listener can serve several ads.
     */
    void onAdLoaded(BaseAd ad);
    /**
     * Callback when load ad fails
     * @param ad Instance
     */
    void onAdFailed(BaseAd ad);
    void onAdShown(BaseAd ad);
    void onAdClosed(BaseAd ad);
}

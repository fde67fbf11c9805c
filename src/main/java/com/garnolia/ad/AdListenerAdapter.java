/*
 * Implements every AdListener callback as an empty method, so a subclass overrides only the events
 * it needs.
 */
package com.garnolia.ad;

public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdLoaded(BaseAd ad) {

    }

    @Override
    public void onAdFailed(BaseAd ad) {

    }

    @Override
    public void onAdShown(BaseAd ad) {

    }

    @Override
    public void onAdClosed(BaseAd ad) {

    }
}

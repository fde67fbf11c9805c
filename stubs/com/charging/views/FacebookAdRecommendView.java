// Stand-in for the ad card that shows a native ad or a house offer: there is no ad SDK, so it is
// an empty frame that is never filled.
package com.charging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.charging.model.MobiOffer;
import com.facebook.ads.NativeAd;

public class FacebookAdRecommendView extends FrameLayout {

    /** Told when the user taps the ad in the card. */
    public interface AdViewListener {
        void onAdClicked();
    }

    private AdViewListener adListener;

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindNativeAd(NativeAd nativeAd, Context context) {
    }

    public void applyNativeAdStyle() {
    }

    public void bindOffer(MobiOffer offer) {
    }

    public void applyOfferStyle() {
    }

    public void setContentPadding(int horizontal, int vertical) {
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setIconSize(int size) {
    }

    public void setAdListener(AdViewListener listener) {
        adListener = listener;
    }

    public void showContent() {
    }
}

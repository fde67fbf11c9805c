// Stand-in for the app's Facebook native-ad cache: there is no ad SDK, so it holds no ads.
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

public class FacebookAdManager {
    private static FacebookAdManager instance;

    public static synchronized FacebookAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public NativeAdsManager getNativeAdManager() {
        return null;
    }
}

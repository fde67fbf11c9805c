// Stand-in for the Facebook Audience Network ad slot: there is no ad SDK, so a load never fills.
package com.garnolia.ad;

import android.content.Context;

public class FacebookAd extends BaseAd {
    /** No ad SDK: every request ends unfilled, counted and reported as failed. */
    @Override
    public void load(Context context) {
        super.load(context);
        AdManager.incrementDailyCount(context.getApplicationContext(), "daily_req_ad_no_filled");
        state = "fail";
        if (listener != null) {
            listener.onAdFailed(this);
        }
    }
}

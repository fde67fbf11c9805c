// Stand-in for the stats SDK: forwards to the app's own analytics facade (a no-op back end).
package com.analytics.agent;

import android.content.Context;

import com.c.analytics.AnalyticsApi;

public class StatsAgent {
    public static void onResume(Context context) {
        AnalyticsApi.onResume(context);
    }

    public static void onPause(Context context) {
        AnalyticsApi.onPause(context);
    }
}

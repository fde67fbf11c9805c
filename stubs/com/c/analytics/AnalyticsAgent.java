// Stand-in for the analytics back end that com.c.analytics.AnalyticsApi forwards to: telemetry
// is not sent anywhere; each call is a no-op.
package com.c.analytics;

import android.content.Context;

import java.util.HashMap;

public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void onExit(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onPageEnd(Context context, String pageName) {
    }

    public void reportError(Context context, Throwable e) {
    }

    public void onEvent(Context context, String eventId) {
    }

    public void onEventWithMap(Context context, String eventId, HashMap<String, String> values) {
    }
}

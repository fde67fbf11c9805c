// Stand-in for the event-tracking back end: forwards to the app's analytics facade (no-op).
package com.charging.util;

import android.content.Context;

import com.c.analytics.AnalyticsApi;

import java.util.HashMap;

public class EventTracker {
    public static void logEventWithType(Context context, String event, String type) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("type", type);
        AnalyticsApi.onEventWithMap(context, event, values);
    }
}

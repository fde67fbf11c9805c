// Stand-in for the event-analytics SDK: forwards to the app's analytics facade (a no-op back end).
package launcher.mi.launcher.asynchttp;

import android.content.Context;

import com.c.analytics.AnalyticsApi;

import java.util.HashMap;

public class MobclickAgentEvent {
    public static void onEvent(Context context, String eventId) {
        AnalyticsApi.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String value) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(eventId, value);
        AnalyticsApi.onEventWithMap(context, eventId, values);
    }
}

// Stand-in for the ad analytics logger: events go to the app's analytics facade (no-op); a shown ad
// still counts toward the ad manager's daily show counter.
package launcher.mi.ad;

import android.content.Context;

import com.c.analytics.AnalyticsApi;
import com.garnolia.ad.AdManager;
import com.garnolia.ad.BaseAd;

import java.util.HashMap;

public class AdEventLogger {
    public static void logAdShow(Context context, BaseAd ad) {
        AdManager.incrementDailyCount(context, "daily_show_ad");
        AnalyticsApi.onEvent(context, "ad_show_" + ad.source);
    }

    public static void logEvent(Context context, String eventId) {
        AnalyticsApi.onEvent(context, eventId);
    }

    public static void logStatEvent(Context context, AdStatEvent event) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("channel", event.channel);
        values.put("type", event.adType);
        values.put("place", event.place);
        values.put("source", event.source);
        AnalyticsApi.onEventWithMap(context, "ad_" + event.event, values);
    }
}

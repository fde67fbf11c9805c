// Stand-in for the ad-popup tracker: records the shown popup through the analytics facade (no-op).
package launcher.mi.ad;

import android.content.Context;

import com.charging.util.EventTracker;

public class PopupAdTracker {
    public static void logShown(Context context, String place) {
        EventTracker.logEventWithType(context, "popup_ad_shown", place);
    }
}

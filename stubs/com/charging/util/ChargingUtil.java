// Stand-in for the advertising-id lookup of the charging/ad library: no ad service here, so it
// answers the all-zero id that Android gives when ad tracking is limited.
package com.charging.util;

import android.content.Context;

public final class ChargingUtil {

    public static String getGaid(Context context) {
        return "00000000-0000-0000-0000-000000000000";
    }
}

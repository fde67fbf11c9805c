// Stand-in for the remote-config service (ad and popup switches): no server is reached. Each value
// is read from the local store where a config would be kept ("charging_version_name" prefs), with
// defaults that turn every ad popup off.
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;

public class ChargingVersionService {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
    }

    public static String getPopupAdCtr(Context context) {
        return prefs(context).getString("popup_ad_ctr", "0");
    }

    public static String getBoostAdCtr(Context context) {
        return prefs(context).getString("boost_ad_ctr", "0");
    }

    public static String getAdMobAppid(Context context) {
        return prefs(context).getString("admob_appid", "0");
    }

    public static String getPopupWhichEnable(Context context) {
        return prefs(context).getString("popup_which_enable", "");
    }

    public static boolean isPopupClickBlankNotClose(Context context) {
        return prefs(context).getBoolean("popup_click_blank_not_close", false);
    }

    public static boolean isPopupShowUpper(Context context) {
        return prefs(context).getBoolean("popup_show_upper", false);
    }

    public static boolean isChargingAllowKKAd(Context context) {
        return prefs(context).getBoolean("charging_allow_kk_ad", false);
    }

    public static boolean shouldShowProPopupAd(Context context) {
        return prefs(context).getBoolean("show_pro_popup_ad", false);
    }

    public static void savePopupAdShow(Context context) {
        prefs(context).edit().putLong("popup_ad_show_time", System.currentTimeMillis()).apply();
    }

    public static void saveLastShowChargingTime(Context context) {
        prefs(context).edit().putLong("last_show_charging_time", System.currentTimeMillis()).apply();
    }

    public static int getAdReqMax(Context context) {
        return prefs(context).getInt("ad_req_max", 0);
    }

    public static int getAdShowMax(Context context) {
        return prefs(context).getInt("ad_show_max", 0);
    }

    public static int getAdClickMax(Context context) {
        return prefs(context).getInt("ad_click_max", 0);
    }
}

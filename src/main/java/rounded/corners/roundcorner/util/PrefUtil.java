/*
 * Reads and writes corner settings in the default SharedPreferences, with each getter supplying
 * its own default when the key is absent.
 */
package rounded.corners.roundcorner.util;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import rounded.corners.roundcorner.R;

public final class PrefUtil {
    public static void setCornerEnabled(Context context, boolean enabled) {
        // commit writes synchronously, and its boolean result is discarded.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_enable_corner", enabled).commit();
    }

    public static boolean isCornerEnabled(Context context) {
        // Corners start disabled until setCornerEnabled stores true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_corner", false);
    }

    public static boolean isNotificationShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_notification", false);
    }

    public static int getCornerColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", Color.BLACK);
    }

    public static int getCornerRadius(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_radius", 30);
    }

    public static String getCornerSelected(Context context) {
        // The default is four true values, each followed by a comma.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_corner_selected", "true,true,true,true,");
    }

    public static boolean isGuardNeeded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_need_guard", true);
    }

    public static int getStyleSelected(Context context) {
        // The default is a drawable resource ID, the same kind of value ColorAdapter compares
        // against its items.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_style_selected", R.drawable.style_default);
    }
}

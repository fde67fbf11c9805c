/*
 * Static helpers that read and store launcher settings: gesture action codes and their target
 * strings, hidden-app and badge options, shortcut intents, icon shape, a launch counter, and
 * generic typed get and put calls. Gesture codes are stored as strings and parsed to ints. The
 * ...On methods combine two directional codes so callers can tell whether either direction of a
 * gesture is bound. Generic getters take either a resource id, resolved to a default through the
 * context's resources, or a default supplied by the caller. The only field is a constant, so each
 * call goes straight to the preference stores and nothing is cached between calls.
 */
package launcher.mi.launcher.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.midelor.util.PrefHelper;

import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.LauncherApplication;
import launcher.mi.launcher.LauncherModel;
import launcher.mi.launcher.icon.AdaptiveIconShape;
import launcher.mi.launcher.notification.NotificationListener;

/**
 * Getters read the default SharedPreferences, while setters write through PrefHelper under
 * PrefHelper.getPrefsName(context). A value written here shows up in the getters only if that name
 * refers to the same store.
 */
public final class SettingsProvider {

    /**
     * Default for getGestureAppsPkg, so a whitelisted key with nothing stored yields null rather
     * than an empty string.
     */
    private static final String DEFAULT_GESTURE_SWIPE_DOWN = null;
    /**
     * True when either two-finger vertical code is nonzero. Since the up code defaults to "1",
     * this is true until both codes have been stored as "0".
     */
    public static boolean getTwoFingersUpDownOn(Context context) {
        boolean up = getGestureTwoFingersUp(context) != 0;
        boolean down = getGestureTwoFingersDown(context) != 0;
        return up || down;
    }
    /**
     * Both rotation codes default to "0", so this stays false until one direction is stored with a
     * nonzero code.
     */
    public static boolean getTwoFingersRotateOn(Context context) {
        boolean ccw = getGestureTwoFingersRotateCCW(context) != 0;
        boolean cw = getGestureTwoFingersRotateCW(context) != 0;
        return ccw || cw;
    }
    public static int getGestureTwoFingersDown(Context context){
        // Codes are kept as strings and parsed here. A stored value that is not a decimal integer
        // makes Integer.parseInt throw NumberFormatException to the caller, and the same holds for
        // every gesture code getter below.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_down", "0"));
    }

    public static int getGestureTwoFingersRotateCW(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_rotate_cw", "0"));
    }

    public static int getGestureTwoFingersRotateCCW(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_rotate_ccw", "0"));
    }

    public static int getGestureTwoFingersUp(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_up", "1"));
    }

    /**
     * With the defaults of 2 for down and 5 for up, this returns true unless both codes have been
     * stored as "0".
     */
    public static boolean getSwiperGestureOn(Context context) {
        boolean down = getGestureSwipeDown(context) != 0;
        boolean up = getGestureSwipeUp(context) != 0;
        return down || up;
    }

    /**
     * Both pinch codes default to "0", so this is false until one of them is set.
     */
    public static boolean getPinchGestureOn(Context context) {
        boolean in = getGesturePinchIn(context) != 0;
        boolean out = getGesturePinchOut(context) != 0;
        return in || out;
    }

    public static int getGesturePinchIn(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_pinch_in", "0"));
    }

    public static int getGesturePinchOut(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_pinch_out", "0"));
    }

    public static int getGestureDesktopDoubleTap(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_desktop_double_tap", "15"));
    }

    public static int getGestureSwipeUp(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_swipe_up", "5"));
    }

    public static int getGestureSwipeDown(Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_swipe_down", "2"));
    }

    /**
     * Each case maps the key to itself, so the switch only acts as a whitelist of nine target
     * keys. Any other string, such as "pref_gesture_swipe_up" without the suffix, returns null
     * without reading the preferences. A null gesture throws NullPointerException from the string
     * switch.
     */
    public static String getGestureAppsPkg(Context context, String gesture) {
        String key;
        switch (gesture) {
            case "pref_gesture_swipe_up_string":
                key = "pref_gesture_swipe_up_string";
                break;
            case "pref_gesture_swipe_down_string":
                key = "pref_gesture_swipe_down_string";
                break;
            case "pref_gesture_pinch_in_string":
                key = "pref_gesture_pinch_in_string";
                break;
            case "pref_gesture_pinch_out_string":
                key = "pref_gesture_pinch_out_string";
                break;
            case "pref_gesture_desktop_double_tap_string":
                key = "pref_gesture_desktop_double_tap_string";
                break;
            case "pref_gesture_two_fingers_up_string":
                key = "pref_gesture_two_fingers_up_string";
                break;
            case "pref_gesture_two_fingers_down_string":
                key = "pref_gesture_two_fingers_down_string";
                break;
            case "pref_gesture_two_fingers_rotate_ccw_string":
                key = "pref_gesture_two_fingers_rotate_ccw_string";
                break;
            case "pref_gesture_two_fingers_rotate_cw_string":
                key = "pref_gesture_two_fingers_rotate_cw_string";
                break;
            default:
                return null;
        }

        // A whitelisted key with nothing stored also returns null, so callers must handle null
        // from both paths.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, DEFAULT_GESTURE_SWIPE_DOWN);
    }

    public static void setHideAppsPkg(Context context, String pkg){
        // Runs before the new value is written, so it executes while the stored hidden-apps string
        // still holds the previous value.
        LauncherModel.removeShortcutByHideSystemWide(context,pkg);
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context), "pref_hide_apps", pkg);
    }
    /**
     * Returns an empty string when nothing was stored. The format of the string is whatever was
     * passed to setHideAppsPkg.
     */
    public static String getHideAppsPkg(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_hide_apps", "");
    }
    /**
     * Returns true when the flag was never set.
     */
    public static boolean getPrefHideAppsIsSystemWide(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_hide_apps_system_wide", true);
    }
    public static void setPrefHideAppsIsSystemWide(Context context , boolean value){
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefsName(context),
                "pref_hide_apps_system_wide", value);
    }
    public static boolean getPrefHideAppsIsRestart(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_hide_apps_launcher_is_restart", false);
    }
    public static void setPrefHideAppsIsRestart(Context context , boolean value){
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefsName(context),
                "pref_hide_apps_launcher_is_restart", value);
    }

    /**
     * Appends "_shortcut_intent" to the gesture name, the same way setShortcutIntent does. For
     * example, "pref_gesture_pinch_in" reads "pref_gesture_pinch_in_shortcut_intent". When the key
     * is unset, the default is an intent URI for the Launcher activity, built with
     * Intent.toUri(0).
     */
    public static String getShortcutIntent(Context context,String gesture){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(gesture + "_shortcut_intent",
                        new Intent(context, Launcher.class).toUri(0));
    }
    public static void setShortcutIntent(Context context, String gesture, String value){
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context),gesture + "_shortcut_intent", value);
    }

    /**
     * True until setFirstTimeUseClean runs. The reader and the writer must use the identical key
     * string "is_first_time_ues_clean".
     */
    public static boolean isFirstTimeUseClean(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_first_time_ues_clean", true);
    }
    /**
     * Only ever stores false, and nothing in this class sets the flag back to true.
     */
    public static void setFirstTimeUseClean(Context context){
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefsName(context),"is_first_time_ues_clean", false);
    }

    public static int getBadgeColor(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_badge_color", -0x20000);
    }
    public static int getBadgeSize(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_badge_size", 1);
    }
    public static int getBadgePosition(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_badge_position", 1);
    }
    /**
     * TextUtils.equals accepts null. Because the default is itself "badge_dots", an unset
     * preference counts as dot style, and any other stored string counts as not dot style.
     */
    public static boolean isBadgeStyleDot(Context context){
        return TextUtils.equals("badge_dots",
                    PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_badge_only_dots", "badge_dots"));
    }
    public static void setBadgeColor(Context context, int value){
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context),"pref_badge_color", value);
    }
    public static void setBadgeSize(Context context, int value){
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context),"pref_badge_size", value);
    }
    public static void setBadgePosition(Context context, int value){
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context),"pref_badge_position", value);
    }
    public static String getShowBadgeApps(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_show_badge_app", "");
    }
    public static void setShowBadgeApps(Context context, String value){
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context),"pref_show_badge_app", value);
    }
    /**
     * Uses the same nine-key whitelist as getGestureAppsPkg. For eight of the keys, the write
     * happens once after the switch. Any key outside the list returns without storing anything.
     */
    public static void setGestureAppsPkg(Context context, String value,String key) {
        // The returned preferences object is not used. The write further down goes through PrefHelper.
        PreferenceManager.getDefaultSharedPreferences(context);
        String pkgKey;
        switch (key) {
            case "pref_gesture_swipe_up_string":
                pkgKey = "pref_gesture_swipe_up_string";
                break;
            case "pref_gesture_swipe_down_string":
                pkgKey = "pref_gesture_swipe_down_string";
                break;
            case "pref_gesture_pinch_in_string":
                pkgKey = "pref_gesture_pinch_in_string";
                break;
            case "pref_gesture_desktop_double_tap_string":
                pkgKey = "pref_gesture_desktop_double_tap_string";
                break;
            case "pref_gesture_pinch_out_string":
                pkgKey = "pref_gesture_pinch_out_string";
                break;
            case "pref_gesture_two_fingers_up_string":
                pkgKey = "pref_gesture_two_fingers_up_string";
                break;
            case "pref_gesture_two_fingers_down_string":
                pkgKey = "pref_gesture_two_fingers_down_string";
                break;
            case "pref_gesture_two_fingers_rotate_ccw_string":
                pkgKey = "pref_gesture_two_fingers_rotate_ccw_string";
                break;
            case "pref_gesture_two_fingers_rotate_cw_string":
                // written here, then falls through to return without the shared write below
                PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context),
                        "pref_gesture_two_fingers_rotate_cw_string", value);
            default:
                return;
        }
        // This write is shared by the eight cases that break out of the switch.
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context), pkgKey, value);
    }

    /**
     * Unlike setGestureAppsPkg, this stores under whatever key it is given, with no whitelist.
     */
    public static void setGestureAction(Context context, String key,String pkg) {
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context), key, pkg);
    }


    /**
     * resId must name a string resource; Resources throws NotFoundException otherwise, before the
     * preferences are read. The resource value is used only when the key is absent.
     */
    public static String getString(Context context, String key, int resId) {
        return getStringCustomDefault(context, key, context.getResources().getString(resId));
    }

    /**
     * The integer resource is looked up on every call, even when the key is already stored.
     */
    public static int getInt(Context context, String key, int resId) {
        return getIntCustomDefault(context, key, context.getResources().getInteger(resId));
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a non-int. Gesture codes
     * are stored as strings, so they must be read through the parseInt getters above, not through
     * this method.
     */
    public static int getIntCustomDefault(Context context, String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, value);
    }

    /**
     * Same pattern as getString: the boolean resource supplies the default, and a missing resource
     * id throws before the lookup.
     */
    public static boolean getBoolean(Context context, String key, int resId) {
        return getBooleanCustomDefault(
                context, key, context.getResources().getBoolean(resId));
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value);
    }

    /**
     * Pairs with getStringCustomDefault and getString. The put methods below follow the same
     * pattern for their types.
     */
    public static void putString(Context context, String key, String value) {
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context), key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context), key, value);
    }

    public static void putFloat(Context context, String key, float value) {
        PrefHelper.getInstance(context).putFloat(PrefHelper.getPrefsName(context), key, value);
    }

    /**
     * Always falls back to 1.0f. There is no variant that takes a default from the caller.
     */
    public static float getFloatCustomDefault(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 1.0f);
    }

    public static String getStringCustomDefault(Context context, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefsName(context), key, value);
    }

    public static void setCommonPrivateFolderApps(Context context, String value) {
        PrefHelper.getInstance(context).putString(PrefHelper.getPrefsName(context),
                "pref_common_enable_private_folder_apps", value);
    }

    public static String getCommonPrivateFolderApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_enable_private_folder_apps", "");
    }

    /**
     * Reads through LauncherApplication.getContext() because no context is passed in. Returns
     * sNone when use_icon_shape is false, when internal_icon_shape is unset (its default ""
     * matches no case), or when the stored name is not one of the six listed. For example,
     * "circle" gives CIRCLE and "oval" gives sNone.
     */
    public static AdaptiveIconShape getIconShape() {
        AdaptiveIconShape value = AdaptiveIconShape.sNone;
        if (getBooleanCustomDefault(LauncherApplication.getContext(), "use_icon_shape", true)) {
            String iconShape = getStringCustomDefault(
                    LauncherApplication.getContext(), "internal_icon_shape", "");
            switch (iconShape) {
                case "square":
                    value = AdaptiveIconShape.SQUARE;
                    break;
                case "circle":
                    value = AdaptiveIconShape.CIRCLE;
                    break;
                case "squircle":
                    value = AdaptiveIconShape.SQUIRCLE;
                    break;
                case "round_square":
                    value = AdaptiveIconShape.ROUNDED_SQUARE;
                    break;
                case "teardrop":
                    value = AdaptiveIconShape.TEARDROP;
                    break;
                case "mi_square":
                    value = AdaptiveIconShape.MI_SHAPE;
                    break;
            }
        }
        return value;
    }

    /**
     * The secure setting lists the enabled listener components as one string. A substring match on
     * this app's NotificationListener class name decides the result, and a null or empty setting
     * gives false.
     */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return !TextUtils.isEmpty(enabledListeners)
                && enabledListeners.contains(NotificationListener.class.getName());
    }

    /**
     * The counter reads as 0 when it has never been written.
     */
    public static int getOpenLauncherCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("open_launcher_count", 0);
    }

    /**
     * Increments by reading and then writing: a stored count of 4 is rewritten as 5, and an unset
     * count becomes 1.
     */
    public static void setOpenLauncherCount(Context context) {
        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context),"open_launcher_count",
                getOpenLauncherCount(context) + 1);
    }

    /**
     * Returns false until the flag is stored.
     */
    public static boolean getDrawerHideAppsIsShowing(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_hide_apps_isshowing", false);
    }
    public static void setDrawerHideAppsIsShowing(Context context, boolean value){
        PrefHelper.getInstance(context).putBoolean(PrefHelper.getPrefsName(context),"pref_hide_apps_isshowing", value);
    }

}

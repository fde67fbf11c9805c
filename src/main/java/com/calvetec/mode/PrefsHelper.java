package com.calvetec.mode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Battery values (level, temperature, added minutes, clean times) kept in one preferences file.
 */
public final class PrefsHelper {
    /** The same file the mode screens use, so the whole battery part keeps one file. */
    static final String NAME = "battery_pref";

    private static SharedPreferences prefs(Context context) {
        // Always the private "battery_pref" file; Android keeps one instance per name, so repeated
        // lookups stay cheap.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        // A key stored under another type makes this throw ClassCastException instead of returning
        // def.
        return prefs(context).getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

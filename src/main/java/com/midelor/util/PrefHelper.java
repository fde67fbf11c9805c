package com.midelor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * One SharedPreferences editor for several preference files. Each putX and remove is kept in the
 * named file's pending editor and applied at once, so it persists without a commit; commit(name)
 * writes that file's pending changes synchronously, for a chained batch that must land together.
 */
public final class PrefHelper {
    private final Context context;
    private final HashMap<String, SharedPreferences.Editor> editors = new HashMap<>();

    private PrefHelper(Context context) {
        // The helper keeps the application context when there is one, so no activity is held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A helper whose chained calls share their pending editors until commit. */
    public static PrefHelper getInstance(Context context) {
        // Each call makes a new helper, so pending editors are shared only along one instance's
        // chain.
        return new PrefHelper(context);
    }

    public static PrefHelper get(Context context) {
        return getInstance(context);
    }

    /** The default preferences file, which PreferenceManager.getDefaultSharedPreferences reads. */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * The lock guards only the map. The editors themselves are not locked.
     */
    private synchronized SharedPreferences.Editor editor(String prefsName) {
        SharedPreferences.Editor editor = editors.get(prefsName);
        if (editor == null) {
            // The default file is opened through PreferenceManager, and any other as a private
            // file.
            editor = getPrefsName(context).equals(prefsName)
                    ? PreferenceManager.getDefaultSharedPreferences(context).edit()
                    : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editors.put(prefsName, editor);
        }
        return editor;
    }

    private PrefHelper apply(String prefsName) {
        // Each put is applied at once, and the disk write happens in the background.
        editor(prefsName).apply();
        return this;
    }

    public PrefHelper putString(String prefsName, String key, String value) {
        editor(prefsName).putString(key, value);
        return apply(prefsName);
    }

    public PrefHelper putBoolean(String prefsName, String key, boolean value) {
        editor(prefsName).putBoolean(key, value);
        return apply(prefsName);
    }

    public PrefHelper putInt(String prefsName, String key, int value) {
        editor(prefsName).putInt(key, value);
        return apply(prefsName);
    }

    public PrefHelper putLong(String prefsName, String key, long value) {
        editor(prefsName).putLong(key, value);
        return apply(prefsName);
    }

    public PrefHelper putFloat(String prefsName, String key, float value) {
        editor(prefsName).putFloat(key, value);
        return apply(prefsName);
    }

    public PrefHelper remove(String prefsName, String key) {
        editor(prefsName).remove(key);
        return apply(prefsName);
    }

    public void putIntCommit(String prefsName, String key, int value) {
        // This writes synchronously, and the success result is dropped.
        editor(prefsName).putInt(key, value).commit();
    }

    public boolean commit(String prefsName) {
        // This blocks until the write finishes and returns false if it failed.
        return editor(prefsName).commit();
    }
}

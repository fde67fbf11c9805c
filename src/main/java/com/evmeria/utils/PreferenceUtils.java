package com.evmeria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public final class PreferenceUtils {

    /**
     * Removes every key containing picPreURL and writes synchronously. A listening
     * PreviewGLSurfaceView sees these as removals.
     */
    public static void clearPicPreferences(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        for (String str : defaultSharedPreferences.getAll().keySet()) {
            if (str.contains("picPreURL")) {
                edit.remove(str);
            }
        }
        edit.commit();
    }

    /**
     * Stores the list as key_size plus key_0 to key_n-1. Entries left over from a longer earlier
     * list stay stored but are never loaded, because loading stops at key_size.
     */
    public static boolean saveStringList(List<String> list, SharedPreferences sharedPreferences, String str) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(str + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            edit.remove(str + "_" + i);
            edit.putString(str + "_" + i, list.get(i));
        }
        return edit.commit();
    }

    /**
     * Replaces the list's contents. A missing size gives an empty list, and a missing entry loads
     * as null.
     */
    public static void loadStringList(List<String> list, SharedPreferences sharedPreferences, String str) {
        list.clear();
        int i = sharedPreferences.getInt(str + "_size", 0);
        for (int i2 = 0; i2 < i; i2++) {
            list.add(sharedPreferences.getString(str + "_" + i2, null));
        }
    }
}

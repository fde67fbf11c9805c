/*
 * Static helpers over SharedPreferences. One removes every key containing "picPreURL". The other
 * two store and load a string list as a size entry plus one entry per index, sharing the key
 * layout key_size, key_0, key_1 and so on.
 */
package com.evmeria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public final class PreferenceUtils {

    public static void clearPicPreferences(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // The match can fall anywhere in the key, not only at the start. Removals go into the
        // editor, so the map being iterated is not changed during the loop.
        for (String key : defaultSharedPreferences.getAll().keySet()) {
            if (key.contains("picPreURL")) {
                edit.remove(key);
            }
        }
        edit.commit();
    }

    public static boolean saveStringList(List<String> list, SharedPreferences sharedPreferences, String key) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Saving a shorter list leaves old entries at higher indices in place, but loading stops
        // at the stored size. For example, saving three items and then one leaves key_1 and key_2
        // behind, while key_size is 1.
        edit.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            edit.remove(key + "_" + i);
            edit.putString(key + "_" + i, list.get(i));
        }
        return edit.commit();
    }

    public static void loadStringList(List<String> list, SharedPreferences sharedPreferences, String key) {
        // Replaces the list's contents. A missing size loads nothing, and a missing entry loads as
        // null.
        list.clear();
        int size = sharedPreferences.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            list.add(sharedPreferences.getString(key + "_" + i, null));
        }
    }
}

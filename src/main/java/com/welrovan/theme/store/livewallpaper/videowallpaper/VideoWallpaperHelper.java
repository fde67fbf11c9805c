/*
 * Keeps the video wallpaper's path and name as strings in the WallpaperSetter.PREFS preferences,
 * opened with MODE_MULTI_PROCESS so each access reloads from disk.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import android.content.Context;

import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

/** Stores the video that VideoWallpaperService plays. */
public final class VideoWallpaperHelper {

    static final String KEY_PATH = "video_wallpaper_path";
    static final String KEY_NAME = "video_wallpaper_name";

    private static void save(Context context, String key, String value) {
        // commit writes synchronously, so a read right after the save sees the new value.
        context.getApplicationContext().getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                .edit().putString(key, value).commit();
    }

    /**
     * A key never saved reads as the empty string, not null.
     */
    static String read(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                .getString(key, "");
    }

    public static void saveVideoPath(Context context, String path) {
        save(context, KEY_PATH, path);
    }

    public static void saveVideoName(Context context, String name) {
        save(context, KEY_NAME, name);
    }
}

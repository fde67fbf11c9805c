/*
 * Thin pass-through to the system WallpaperManager. getInstance builds a new loader on each call,
 * bound to the application context, and setStream forwards its arguments unchanged.
 */
package com.welrovan.theme.store.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/** Sets a wallpaper image on the screens chosen by the WallpaperManager flags in which. */
public final class ThemeImageLoader {
    private final WallpaperManager manager;

    private ThemeImageLoader(Context context) {
        // Using the application context means the loader keeps no reference to the caller's
        // activity.
        manager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    public static ThemeImageLoader getInstance(Context context) {
        return new ThemeImageLoader(context);
    }

    public int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        // Returns the id that WallpaperManager gives the new wallpaper.
        return manager.setStream(data, visibleCropHint, allowBackup, which);
    }
}

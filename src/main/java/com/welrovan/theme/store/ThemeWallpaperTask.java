/*
 * Decodes the image at the given path off the main thread and sets it through WallpaperManager. It
 * then calls onThemeApplied on the main thread whatever the outcome.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welrovan.theme.store.util.BitmapUtils;

/**
 * Sets a downloaded theme's wallpaper.jpg as the wallpaper, then ends the theme switch of
 * MineThemeView.
 */
final class ThemeWallpaperTask extends AsyncTask<String, Void, Boolean> {
    private final MineThemeView view;

    ThemeWallpaperTask(MineThemeView view) {
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        // Read on the background thread; when it is set, nothing is decoded, but the switch still
        // ends in onPostExecute.
        if (view.skipWallpaper) {
            return false;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(paths[0]);
        if (bitmap == null) {
            return false;
        }
        try {
            WallpaperManager.getInstance(view.context).setBitmap(bitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result is ignored, so a failed decode or a failed set still ends the switch.
        view.onThemeApplied();
    }
}

package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.util.WallpaperFileUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.io.IOException;

/**
 * The set step of the preview screen: the previewed image, fitted to two screens wide, goes to the
 * chosen screens, and lands in the saved wallpapers (MineWallpaperView's list).
 */
final class WallpaperSetHelper {
    final WallpaperSetActivity activity;

    WallpaperSetHelper(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    /**
     * mode: WallpaperManager FLAG_SYSTEM, FLAG_LOCK or both. Runs off the main thread.
     */
    final boolean apply(int mode) {
        Drawable drawable = activity.imageView.getDrawable();
        // With no bitmap to set, for example while the image is still loading, nothing is applied
        // and false is returned.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        PointF size = WallpaperUtils.getRealScreenSize(activity.getWindowManager());
        // The target size is the real screen size, which includes the system bars.
        Bitmap fitted = WallpaperUtils.scaleBitmapToFit(bitmap, size, bitmap);
        // The size and the saved list are updated only after the wallpaper has been set.
        if (!WallpaperUtils.setWallpaperForTarget(activity, fitted, size, mode)) {
            return false;
        }
        WallpaperUtils.saveWallpaperSize(activity.getApplicationContext());
        // An IOException here still returns true, because the wallpaper is already set.
        try {
            // A store wallpaper is saved by its name. Otherwise a picked image is marked by its
            // file path, and a path that can't be resolved is skipped.
            if (activity.wallpaperData != null) {
                WallpaperSetActivity.saveBitmap(bitmap, activity.wallpaperData.name);
            } else if (activity.imageUri != null) {
                String path = WallpaperFileUtils.getRealPath(activity, activity.imageUri);
                if (path != null) {
                    WallpaperSetActivity.markApplied(activity, path);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}

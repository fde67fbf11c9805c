/*
 * Ends the activity's loading state. Only when the wallpaper list exists but is still empty does
 * it show a short timeout toast; a null list gets no toast.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutCheckRunnable implements Runnable {
    final WallpaperEachCategoryActivity activity;

    TimeoutCheckRunnable(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        if (this.activity.wallpapers != null && this.activity.wallpapers.size() <= 0) {
            Toast.makeText(this.activity, "Время вышло, пожалуйста, проверьте позже", Toast.LENGTH_SHORT).show();
        }
    }
}

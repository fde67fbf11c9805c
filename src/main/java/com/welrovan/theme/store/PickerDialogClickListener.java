/*
 * Maps the tapped item's index to WallpaperManager flags and starts an ApplyWallpaperTask with
 * that mode on the thread pool executor.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Home / lock / both choice of the set dialog: 0 home, 1 lock, any other both.
 */
final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    private final WallpaperSetActivity activity;

    PickerDialogClickListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Example: which 2 gives FLAG_SYSTEM | FLAG_LOCK, so both screens are set.
        int mode = which == 0 ? WallpaperManager.FLAG_SYSTEM : (which == 1 ? WallpaperManager.FLAG_LOCK : (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK));
        new ApplyWallpaperTask(activity, activity, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

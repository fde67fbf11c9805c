/*
 * Maps the chosen dialog row to WallpaperManager flags and starts a WallpaperApplyTask for them on
 * the thread pool.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.os.AsyncTask;

final class CropChoiceClickListener implements DialogInterface.OnClickListener {

    private final CropApplyClickListener parent;
    
    CropChoiceClickListener(final CropApplyClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Row 0 gives system and row 1 gives lock; any other row gives FLAG_SYSTEM | FLAG_LOCK, so
        // the dialog's item array must list its rows in that order.
        final int type = which == 0 ? WallpaperManager.FLAG_SYSTEM : (which == 1 ? WallpaperManager.FLAG_LOCK : (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK));
        new WallpaperApplyTask(parent.activity, parent.activity, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

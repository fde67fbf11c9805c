/*
 * Starts applying the cropped wallpaper on click. When DpUtils.isAtLeastNougat() is true, a dialog
 * lists the targets and CropChoiceClickListener turns the choice into flags. Otherwise a
 * WallpaperApplyTask runs straight away on the thread pool for the system wallpaper.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.R;

import com.welrovan.theme.store.util.DpUtils;

final class CropApplyClickListener implements View.OnClickListener {

    /**
     * Package-private so CropChoiceClickListener can reach the activity through this listener.
     */
    final WallpaperCropperActivity activity;
    
    CropApplyClickListener(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (DpUtils.isAtLeastNougat()) {
            new AlertDialog.Builder(CropApplyClickListener.this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.O).setItems(R.array.c, new CropChoiceClickListener(CropApplyClickListener.this))
                    .show();
        } else {
            new WallpaperApplyTask(CropApplyClickListener.this.activity, CropApplyClickListener.this.activity, WallpaperManager.FLAG_SYSTEM)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}

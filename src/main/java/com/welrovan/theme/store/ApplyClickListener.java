/*
 * Click handler that applies the activity's cropSettings to its cropView, reading both from the
 * activity at click time.
 */
package com.welrovan.theme.store;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    ApplyClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.cropView.apply(this.activity.cropSettings);
    }
}

/*
 * Closes the cropper screen on click by finishing the WallpaperCropperActivity given at
 * construction, without applying anything.
 */
package com.welrovan.theme.store;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final WallpaperCropperActivity activity;

    CancelClickListener(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}

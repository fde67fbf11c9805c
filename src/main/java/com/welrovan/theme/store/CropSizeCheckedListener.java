/*
 * Sets the crop view's aspect ratio from the screen size when a size option is picked, filling in
 * ScreenConfig first if its size is unset.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.R;

import com.welrovan.theme.store.config.ScreenConfig;

final class CropSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final WallpaperCropperActivity activity;

    CropSizeCheckedListener(final WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        boolean isInitSize = ScreenConfig.screenWidth > 0 && ScreenConfig.screenHeight > 0;
        // Either dimension zero or negative counts as unset; if init still leaves it so, the
        // checked change is ignored.
        if (!isInitSize) {
            ScreenConfig.init(this.activity);
            isInitSize = ScreenConfig.screenWidth > 0 && ScreenConfig.screenHeight > 0;
        }
        if (isInitSize) {
            if (checkedId == R.id.ad) {
                this.activity.cropView.setAspectRatio(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            } else if (checkedId == R.id.aa) {
                // Uses double the screen width, e.g. 1080x1920 gives 2160:1920; ids other than
                // these two change nothing.
                this.activity.cropView.setAspectRatio(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
            }
        }
    }
}

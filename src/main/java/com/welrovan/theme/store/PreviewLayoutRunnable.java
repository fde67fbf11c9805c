package com.welrovan.theme.store;

/**
 * Runs once the preview is laid out: fits the image to the view at the middle offset.
 */
final class PreviewLayoutRunnable implements Runnable {
    final WallpaperSetActivity activity;

    PreviewLayoutRunnable(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.imageView != null) {
            activity.imageView.fitImage();
        }
        // Set even when imageView is null, so it marks only that this layout pass ran.
        activity.cropDone = true;
    }
}

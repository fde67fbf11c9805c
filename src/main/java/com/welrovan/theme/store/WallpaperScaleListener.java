/*
 * Zooms a TransformSetImageView with pinch gestures by post-scaling its shared transformMatrix
 * around the gesture focus and reapplying it.
 */
package com.welrovan.theme.store;

import android.view.ScaleGestureDetector;

final class WallpaperScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final TransformSetImageView view;
    
    /**
     * Product of the per-event factors in the current gesture, e.g. 1.1 then 1.2 gives 1.32;
     * onScaleEnd resets it to 1.
     */
    private float scaleFactor;
    
    WallpaperScaleListener(final TransformSetImageView view) {
        this.scaleFactor = 1.0F;
        this.view = view;
    }
    
    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        this.scaleFactor *= detector.getScaleFactor();
        // Each event's factor is incremental, so scaling the already-scaled matrix compounds the
        // zoom.
        this.view.transformMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        this.view.setImageMatrix(this.view.transformMatrix);
        this.view.invalidate();
        return true;
    }
    
    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        this.scaleFactor = 1.0F;
    }
}

/*
 * Draws its image through transformMatrix with the MATRIX scale type. fitImage scales the image to
 * cover the view and shifts it left by offsetFraction of the horizontal overflow; it runs whenever
 * the bitmap, the offset or the view size changes. Touches go to a ScaleGestureDetector with
 * WallpaperScaleListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Wallpaper preview: the image fills the view's height (and at least its width), pinch zooms it
 * (WallpaperScaleListener) and setOffsetFraction pans it from its left edge (0) to its right (1).
 */
public class TransformSetImageView extends ImageView {

    Matrix transformMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * 0.5 centres the image until an offset is set.
     */
    private float offsetFraction = 0.5f;

    public TransformSetImageView(Context context) {
        this(context, null);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new WallpaperScaleListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    /**
     * 0 shows the left edge of the image, 1 its right edge.
     */
    public final void setOffsetFraction(float fraction) {
        offsetFraction = Math.max(0f, Math.min(1f, fraction));
        fitImage();
    }

    public final float getOffsetFraction() {
        return offsetFraction;
    }

    final void fitImage() {
        // Before layout the size is zero; onSizeChanged calls fitImage again once the size is
        // known.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int imageWidth = getDrawable().getIntrinsicWidth();
        int imageHeight = getDrawable().getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 2000x1500 image give scale max(1.28, 0.54) = 1.28, a
        // scaled width of 2560 and overflowX of 1480; at offset 0.5 the image moves 740 pixels
        // left and 0 vertically.
        float scale = Math.max((float) getHeight() / imageHeight, (float) getWidth() / imageWidth);
        float overflowX = imageWidth * scale - getWidth();
        // setScale replaces the whole matrix, so any earlier zoom is dropped on each fit.
        transformMatrix.setScale(scale, scale);
        transformMatrix.postTranslate(-overflowX * offsetFraction, (getHeight() - imageHeight * scale) / 2f);
        setImageMatrix(transformMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

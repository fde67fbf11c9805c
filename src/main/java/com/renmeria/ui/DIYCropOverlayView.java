/*
 * Draws a crop rectangle over a bitmap area and lets the user drag its handles. The rectangle
 * lives in the static CropEdge positions: initCropWindow fills them from bitmapRect, and onDraw
 * and onTouchEvent read them back. The view itself holds only the bitmap rectangle, the paints,
 * the ratio and the handle being dragged. setBitmapRect or resetCropOverlayView must run with a
 * non-empty rectangle first, since drawing and touch handling both stop while initialized is
 * false. CropGeometry finds the handle under a touch and the finger's offset from it, and that
 * handle then moves the edges, with or without the ratio.
 */
package com.renmeria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.renmeria.util.CropGeometry;
import com.welrovan.cropper.cropwindow.handle.CropHandle;

/**
 * The crop window drawn over the image of DIYCropImageView: a dimmed outside, a border, corner
 * marks and guidelines (0 off, 1 while touching, 2 always). Dragging a handle moves the CropEdge
 * positions, kept inside the bitmap rectangle.
 */
public class DIYCropOverlayView extends View {

    /**
     * Static, like the edges it guards: CropGeometry asks it without an instance.
     */
    private static boolean aspectLocked = false;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final float handleRadius;
    private final float snapRadius;
    private final float cornerLength;

    private Rect bitmapRect;
    private int guidelines = 1;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean overlayShown = true;
    private boolean initialized = false;
    private CropHandle pressedHandle;
    private Pair<Float, Float> touchOffset;

    public DIYCropOverlayView(Context context) {
        this(context, null);
    }

    public DIYCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Touch radius for hitting a handle, taken from CropGeometry.
        handleRadius = CropGeometry.getHandleSize(context);
        // Snap distance of 3 dp, passed to every handle move.
        snapRadius = 3 * density;
        // Corner marks are 20 dp long, so 60 px at density 3.
        cornerLength = 20 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(1);
        guidelinePaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
        maskPaint.setColor(0xB0000000);
    }

    public static boolean isAspectLocked() {
        return aspectLocked;
    }

    /**
     * Unlike the single setters, this does not reset the window; a later setBitmapRect or
     * resetCropOverlayView applies the values. Ratio parts below 1 are raised to 1, so the ratio
     * division in initCropWindow and onTouchEvent never divides by zero.
     */
    public final void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        // Writes the static flag, so the change reaches every overlay at once.
        aspectLocked = fixAspectRatio;
        this.aspectRatioX = Math.max(1, aspectRatioX);
        this.aspectRatioY = Math.max(1, aspectRatioY);
    }

    public final void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = Math.max(1, aspectRatioX);
        resetCropOverlayView();
    }

    public final void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = Math.max(1, aspectRatioY);
        resetCropOverlayView();
    }

    /**
     * A new rectangle (the image moved or changed size) places the crop window afresh.
     */
    public final void setBitmapRect(Rect rect) {
        // Changed when exactly one side is null or when the two rects differ; a null after a null
        // counts as unchanged.
        boolean changed = rect == null ? bitmapRect != null : !rect.equals(bitmapRect);
        bitmapRect = rect;
        // An unchanged rect still resets while not initialized, for example when an earlier rect
        // had zero width or height.
        if (changed || !initialized) {
            resetCropOverlayView();
        }
    }

    public final void resetCropOverlayView() {
        // Cleared first so that a missing or empty rect leaves the view uninitialized, which turns
        // off drawing and touches.
        initialized = false;
        if (bitmapRect != null && bitmapRect.width() > 0 && bitmapRect.height() > 0) {
            initCropWindow(bitmapRect);
            initialized = true;
        }
        invalidate();
    }

    public final void showCropOverlay() {
        overlayShown = true;
        invalidate();
    }

    public final void hideCropOverlay() {
        overlayShown = false;
        invalidate();
    }

    /**
     * Locked: the largest window of the ratio, centred. Free: the image less a tenth on each side.
     */
    private void initCropWindow(Rect rect) {
        if (aspectLocked) {
            // Example: ratio 16:9 in a 1000x400 rect gives width 1000 and height 562.5; that
            // exceeds 400, so height becomes 400 and width 711.1, centred with left = rect.left +
            // 144.4 and top = rect.top.
            float ratio = (float) aspectRatioX / aspectRatioY;
            float width = rect.width();
            float height = width / ratio;
            if (height > rect.height()) {
                height = rect.height();
                width = height * ratio;
            }
            float left = rect.left + (rect.width() - width) / 2;
            float top = rect.top + (rect.height() - height) / 2;
            CropEdge.LEFT.setPosition(left);
            CropEdge.TOP.setPosition(top);
            CropEdge.RIGHT.setPosition(left + width);
            CropEdge.BOTTOM.setPosition(top + height);
        } else {
            // Example: a 500x300 rect gets insets of 50 and 30, which leaves a 400x240 window.
            float insetX = rect.width() * 0.1f;
            float insetY = rect.height() * 0.1f;
            CropEdge.LEFT.setPosition(rect.left + insetX);
            CropEdge.TOP.setPosition(rect.top + insetY);
            CropEdge.RIGHT.setPosition(rect.right - insetX);
            CropEdge.BOTTOM.setPosition(rect.bottom - insetY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overlayShown || bitmapRect == null || !initialized) {
            return;
        }
        float left = CropEdge.LEFT.getPosition();
        float top = CropEdge.TOP.getPosition();
        float right = CropEdge.RIGHT.getPosition();
        float bottom = CropEdge.BOTTOM.getPosition();

        // The four mask rects cover the bitmap area outside the window. Strips above and below
        // span the full width, and the side strips run only between top and bottom, so no area is
        // dimmed twice.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, maskPaint);
        canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, maskPaint);
        canvas.drawRect(bitmapRect.left, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, bitmapRect.right, bottom, maskPaint);

        // Mode 1 shows the thirds only while a handle is pressed; any value other than 1 or 2
        // never shows them.
        if (guidelines == 2 || (guidelines == 1 && pressedHandle != null)) {
            // Two lines each way split the window into a 3x3 grid.
            float thirdWidth = (right - left) / 3;
            float thirdHeight = (bottom - top) / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, guidelinePaint);
            }
        }

        canvas.drawRect(left, top, right, bottom, borderPaint);

        // Each corner gets two strokes that run inward from the corner point along its two edges.
        canvas.drawLine(left, top, left + cornerLength, top, cornerPaint);
        canvas.drawLine(left, top, left, top + cornerLength, cornerPaint);
        canvas.drawLine(right, top, right - cornerLength, top, cornerPaint);
        canvas.drawLine(right, top, right, top + cornerLength, cornerPaint);
        canvas.drawLine(left, bottom, left + cornerLength, bottom, cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - cornerLength, cornerPaint);
        canvas.drawLine(right, bottom, right - cornerLength, bottom, cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - cornerLength, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a window exists leaves the touch to other views.
        if (!isEnabled() || !overlayShown || bitmapRect == null || !initialized) {
            return false;
        }
        float left = CropEdge.LEFT.getPosition();
        float top = CropEdge.TOP.getPosition();
        float right = CropEdge.RIGHT.getPosition();
        float bottom = CropEdge.BOTTOM.getPosition();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside every handle returns false, so Android does not deliver the rest
                // of that gesture to this view.
                pressedHandle = CropGeometry.getHitHandle(event.getX(), event.getY(), left, top, right, bottom, handleRadius);
                if (pressedHandle == null) {
                    return false;
                }
                // The offset is added to every later move position, so the handle keeps its
                // distance from the finger instead of jumping under it.
                touchOffset = CropGeometry.getHandleOffset(pressedHandle, event.getX(), event.getY(), left, top, right, bottom);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                float x = event.getX() + touchOffset.first;
                float y = event.getY() + touchOffset.second;
                // With a locked ratio the handle gets width divided by height; free moves use
                // moveEdges. Both receive bitmapRect and snapRadius.
                if (aspectLocked) {
                    pressedHandle.drag(x, y, (float) aspectRatioX / aspectRatioY, bitmapRect, snapRadius);
                } else {
                    pressedHandle.moveEdges(x, y, bitmapRect, snapRadius);
                }
                // Stops a scrolling parent from taking the gesture over while a handle is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle == null) {
                    return false;
                }
                // Clearing the handle also hides the mode-1 guidelines on the next redraw.
                pressedHandle = null;
                touchOffset = null;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}

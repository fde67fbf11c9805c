/*
 * Tests DIYCropImageView in a 400x300 layout that shows an 800x600 bitmap at half scale. Touches
 * are dispatched to the view, and the crop window is read back from the CropEdge constants and the
 * static width and height on CropEdge. The tests cover a corner drag that is clamped to the image
 * and a drag of the whole window that keeps its size. They also cover the ImageRectUtils helpers
 * for fitting an image and deriving an edge from an aspect ratio.
 */
package com.renmeria.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renmeria.util.ImageRectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DIYCropImageViewTest {

    /**
     * Builds a one-pointer event with equal down and event times and no meta state, and sends it
     * through dispatchTouchEvent so the view's normal touch path sees it.
     */
    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Measures and lays the view out at exactly 400x300 after the bitmap is set, so that the
     * window positions read by the tests exist without a real frame.
     */
    static DIYCropImageView cropView(Activity activity, Bitmap bitmap) {
        DIYCropImageView view = new DIYCropImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 300));
        view.setBitmap(bitmap);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        return view;
    }

    @Test
    public void cornerDragMovesTheWindowAndStaysInsideTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DIYCropImageView view = cropView(activity, Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        // The 800x600 image shows as 400x300; the window starts a tenth inside each side.
        assertEquals(40f, CropEdge.LEFT.getPosition(), 0.5f);
        assertEquals(270f, CropEdge.BOTTOM.getPosition(), 0.5f);

        // The right and bottom edges start at 360 and 270, so (362, 272) grabs that corner; moving
        // by (-60, -70) puts the edges at 300 and 200, while the left edge stays at 40.
        touch(view, MotionEvent.ACTION_DOWN, 362, 272);
        touch(view, MotionEvent.ACTION_MOVE, 302, 202);
        assertEquals(300f, CropEdge.RIGHT.getPosition(), 0.5f);
        assertEquals(200f, CropEdge.BOTTOM.getPosition(), 0.5f);
        assertEquals(40f, CropEdge.LEFT.getPosition(), 0.5f);

        // Dragging past the view to (520, 480) stops the right and bottom edges at the image's
        // edges, 400 and 300.
        touch(view, MotionEvent.ACTION_MOVE, 520, 480);
        touch(view, MotionEvent.ACTION_UP, 520, 480);
        assertEquals(400f, CropEdge.RIGHT.getPosition(), 0.5f);
        assertEquals(300f, CropEdge.BOTTOM.getPosition(), 0.5f);

        // Window 40..400 x 30..300 on screen is 720x540 pixels of the image.
        Bitmap cropped = view.getCroppedImage();
        assertEquals(720, cropped.getWidth());
        assertEquals(540, cropped.getHeight());
    }

    @Test
    public void dragOfTheWholeWindowKeepsItsSizeInsideTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DIYCropImageView view = cropView(activity, Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        // (200, 150) lies inside the window, away from its edges, so the whole window moves; the
        // shift of (-300, -250) stops at 0,0 and the window keeps its 320x240 size (360-40 by
        // 270-30).
        touch(view, MotionEvent.ACTION_DOWN, 200, 150);
        touch(view, MotionEvent.ACTION_MOVE, -100, -100);
        assertEquals(0f, CropEdge.LEFT.getPosition(), 0.5f);
        assertEquals(0f, CropEdge.TOP.getPosition(), 0.5f);
        assertEquals(320f, CropEdge.getWidth(), 0.5f);
        assertEquals(240f, CropEdge.getHeight(), 0.5f);
    }

    @Test
    public void smallImageIsCentredUnscaledAndRatioEdgesFollowTheOthers() {
        // A 200x100 image in 400x300 is not scaled up: it is centred at (400-200)/2 = 100 and
        // (300-100)/2 = 100. An 800x400 image halves to 400x200 and sits at (300-200)/2 = 50.
        assertEquals(new Rect(100, 100, 300, 200), ImageRectUtils.getBitmapRectInSize(200, 100, 400, 300));
        assertEquals(new Rect(0, 50, 400, 250), ImageRectUtils.getBitmapRectInSize(800, 400, 400, 300));
        // With ratio 2 as width over height, a width of 200 gives a height of 100, so 50 + 100 =
        // 150; a height of 100 gives a width of 200, so 300 - 200 = 100.
        assertEquals(150f, ImageRectUtils.calculateBottom(0, 50, 200, 2f), 0f);
        assertEquals(100f, ImageRectUtils.calculateLeft(0, 300, 100, 2f), 0f);
    }
}

/*
 * Draws a RoundRectImageView holding a plain red ColorDrawable onto a bitmap; the test passes as
 * long as drawing throws nothing.
 */
package com.evmeria.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundRectImageViewTest {

    @Test
    public void aColourDrawableIsDrawn() {
        RoundRectImageView view = new RoundRectImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // Laying the view out at 20×20 gives it bounds that match the bitmap before draw is
        // called.
        view.layout(0, 0, 20, 20);
        view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }
}

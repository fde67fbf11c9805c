/*
 * Stateless geometry: the Rect functions place a bitmap inside a view, and each calculate function
 * solves one crop edge from the other three.
 */
package com.renmeria.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a bitmap shows inside a view (fitted without enlarging, centred), and the crop edge that
 * keeps a given aspect ratio (width / height) from the other three edges.
 */
public final class ImageRectUtils {

    public static Rect getBitmapRectInView(Bitmap bitmap, View view) {
        return getBitmapRectInSize(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect getBitmapRectInSize(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // The scale is capped at 1, so a small bitmap keeps its own size. Example: a 2000x1000
        // bitmap in a 1000x800 view gives scale 0.5 and the rect (0, 150, 1000, 650).
        double scale = Math.min(1.0, Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight));
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Left and right come from the height times the ratio, top and bottom from the width divided
     * by it; for example right 300, top 0, bottom 100 and ratio 2 give left 100.
     */
    public static float calculateLeft(float top, float right, float bottom, float aspectRatio) {
        return right - aspectRatio * (bottom - top);
    }

    public static float calculateTop(float left, float right, float bottom, float aspectRatio) {
        return bottom - (right - left) / aspectRatio;
    }

    public static float calculateRight(float left, float top, float bottom, float aspectRatio) {
        return left + aspectRatio * (bottom - top);
    }

    public static float calculateBottom(float left, float top, float right, float aspectRatio) {
        return top + (right - left) / aspectRatio;
    }
}

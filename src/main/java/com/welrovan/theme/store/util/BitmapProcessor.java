package com.welrovan.theme.store.util;

import android.graphics.Bitmap;

/** Bitmap filters for the wallpaper copies that WallpaperUtils keeps. */
public final class BitmapProcessor {

    /**
     * Box blur of the given radius, horizontal then vertical pass, in place on a mutable bitmap
     * (a copy is made when the bitmap is immutable). Returns the blurred bitmap.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (!bitmap.isMutable()) {
            // The copy is ARGB_8888 and mutable, so setPixels below can write to it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // A radius below 1 or an empty bitmap returns it unblurred, though possibly as a copy.
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        // Two w×h int arrays: a 1080×1920 bitmap takes about 8.3 MB each.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Rows: w pixels each, 1 apart, rows w apart. Columns: h pixels each, w apart, columns 1
        // apart.
        boxBlur(pixels, out, w, h, 1, w, radius);
        boxBlur(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs each of the lines (len pixels, step apart; lines lineStep apart) of src into dst. */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges: with radius 2, pixel 0 averages pixels 0 to
                // 2 only, so the edges do not darken.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[base + k * step];
                    // Alpha is read with >>> so the top byte is not sign-extended; the other
                    // channels are masked.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates, so each channel stays within 0..255.
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

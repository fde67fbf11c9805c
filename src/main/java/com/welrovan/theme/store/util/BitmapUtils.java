/*
 * Each sized decode first reads only the bounds, picks an inSampleSize from them and then decodes.
 * An OutOfMemoryError during the pixel decode returns null instead of propagating, while the other
 * exceptions BitmapFactory may throw are not caught.
 */
package com.welrovan.theme.store.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding, scaled down by a power of two to about the wanted size.
 */
public final class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int id, int width, int height) {
        // Resource id 0 returns null without decoding.
        if (id == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, id, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while the halved image still covers both wanted sides: 4000×3000
            // wanted at 1000×750 goes 1, 2, 4 and stops because 4000/8 < 1000, decoding at
            // 1000×750. A width or height of 0 or less keeps the full size.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}

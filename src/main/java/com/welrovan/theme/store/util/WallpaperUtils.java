package com.welrovan.theme.store.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import com.welrovan.theme.R;
import com.welrovan.theme.store.wallpaper.ThemeImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Wallpaper utility class.
 */
public class WallpaperUtils {
    public static final String TAG = WallpaperUtils.class.getName();

    /** Fallback wallpaper decoded from resources when no sliceable wallpaper is available */
    public static Bitmap fullWallpaper;
    /** This bitmap is the blurred wallpaper. You NEED cacheWallpaper() with blur enabled to get this wallpaper */
    public static Bitmap blurredWallpaper;
    /** This bitmap is the small, scaled wallpaper. You NEED cacheWallpaper() to get this wallpaper */
    private static Bitmap scaledWallpaper;

    private static boolean wallpaperFitsScreen = false;

    private static ArrayMap<Integer, Bitmap> bitmapCache = new ArrayMap<>();
    private static int lastPageCount = 0;

    private static boolean blurEnabled = false;
    private static float blurRatio = 4; /* this is the ratio to the original image */

    /**
     * Obtain the page count of your home screen.<br>
     * 3 by default
     */
    public static int pageCount = 3;

    /**
     * Get a certain slice of the wallpaper for a page.
     *
     * @param viewIndex Page index of the slice
     * @param viewCount Page count of your home screen. You can leave -1 (default) if you have already defined a page count to WallpaperUtils by {@code WallpaperUtils#pageCount}.
     * @return A bitmap slice of the wallpaper
     */
    public static Bitmap getWallpaperSlice(Context context, int viewIndex, int viewCount) {

        if(scaledWallpaper == null || (blurEnabled && blurredWallpaper == null)) {
            cacheWallpaper(context);
        }

        if(scaledWallpaper == null) {
            if(WallpaperUtils.fullWallpaper == null) WallpaperUtils.fullWallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
            return WallpaperUtils.fullWallpaper;
        }

        /* no need to slice */
        if(WallpaperManager.getInstance(context).getWallpaperInfo() != null) {
            if(WallpaperUtils.fullWallpaper == null) WallpaperUtils.fullWallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
            return WallpaperUtils.fullWallpaper;
        }

        Bitmap slice = null;

        // A -1 reuses the previous page count; the result is never below pageCount, so a smaller
        // viewCount is ignored.
        if(viewCount == -1 && lastPageCount != 0) viewCount = lastPageCount;
        viewCount = Math.max(pageCount, viewCount);

        // Cached slices are keyed only by page index, so they are dropped whenever the page count
        // changes, since the same index then maps to a different offset.
        if(lastPageCount != viewCount) bitmapCache.clear();
        else slice = bitmapCache.get(viewIndex);

        lastPageCount = viewCount;
        if(slice != null && !slice.isRecycled()) return slice;

        /* get wallpaper dimension */
        int gw = scaledWallpaper.getWidth(), gh = scaledWallpaper.getHeight();

        /* get launcher dimension */
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float lw = metrics.widthPixels;
        Configuration config = context.getResources().getConfiguration();
        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int barHeight = DpUtils.getNavigationBarHeight(context.getResources());
        // The navigation bar height is added so the slice matches the full physical height in
        // portrait, not just the usable area.
        float lh = metrics.heightPixels + barHeight;

        /* wallpaper dimension after resizing */
        int nw = (int) (lw * 1f / (lh) * gh);
        nw = Math.min(nw, gw);
        int nh = gh;
        // In landscape the bar height is left out and the height is derived from the capped width,
        // so both sides stay within the scaled wallpaper.
        if(isLandscape) {
            lh = metrics.heightPixels;
            nw = (int) (lw * 1f / (lh) * gh);
            nw = Math.min(nw, gw);
            nh = (int) (lh * 1f / lw * nw);
            nh = Math.min(nh, gh);
        }

        /* get wallpaper */
        try {

            // Landscape, a wallpaper no wider than the screen, or scrolling turned off all give
            // the same left-aligned slice, which is not cached.
            if(isLandscape || wallpaperFitsScreen || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_wallpaper_scrolling", true)) {
                return Bitmap.createBitmap(scaledWallpaper, 0, 0, nw, nh);
            }

            // With up to three pages the span is split by viewCount and shifted 15 pixels; if that
            // runs past the right edge, createBitmap throws and the catch below falls back to the
            // left slice.
            if(viewCount <= 3) {
                // Example: gw 200, nw 54, viewCount 3 gives steps of 48, so page 2 starts at 96 +
                // 15 = 111 and ends at 165.
                int left = (gw - nw) / viewCount * viewIndex;
                slice = Bitmap.createBitmap(scaledWallpaper, left + 15, 0, nw, nh);
            } else {
                // With more pages, dividing by viewCount - 1 puts the first page at the left edge
                // and the last page at the right edge.
                int left = (gw - nw) / (viewCount - 1) * viewIndex;
                slice = Bitmap.createBitmap(scaledWallpaper, left, 0, nw, nh);
            }

            bitmapCache.put(viewIndex, slice);

        } catch(Exception ignored) {

            // The fallback is the left-aligned slice; if that also fails, null is returned.
            try {
                slice = Bitmap.createBitmap(scaledWallpaper, 0, 0, nw, nh);
            } catch(Exception ignored2) { ignored2.printStackTrace(); }
        }

        return slice;
    }

    /**
     * Scales a bitmap so it is just large enough to fit in the given dimensions.
     *
     * @param in The image to scale.
     * @param dimensions The size in which the image is to fit. Updated to the size of the result.
     * @param out The bitmap returned if {@code in} has no size.
     * @return The scaled bitmap.
     */
    public static Bitmap scaleBitmapToFit(Bitmap in, PointF dimensions, Bitmap out) {
        float scale = 1f;

        // Narrow images (at most half the target width) and tall images (height over 1.4 times
        // width) are only scaled to half the target width. Height is then forced to fill.
        if(in.getWidth() <= dimensions.x / 2f || in.getWidth() * 1.4 < in.getHeight()) {
            scale = dimensions.x / 2f / in.getWidth();
        } else scale = dimensions.x / in.getWidth();

        scale = Math.max(scale, dimensions.y / in.getHeight());

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        int scaledWidth = (int) (in.getWidth() * scale);
        int scaledHeight = (int) (in.getHeight() * scale);
        // The offset is half the overflow on each axis. X stays 0 when the result is not wider
        // than the target.
        int oldX = scaledWidth <= dimensions.x ? 0 : (int) ((scaledWidth - dimensions.x) / 2f);
        int oldY = (int) ((scaledHeight - dimensions.y) / 2f);
        matrix.postTranslate(oldX, oldY);

        // The size check comes after the width and height were already used above, so it only
        // decides whether out is replaced.
        if(in != null && in.getWidth() > 0 && in.getHeight() > 0) {
            out = Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), matrix, true);
        }

        // Dimensions is overwritten with the real result size so the caller can pass it on as the
        // desired wallpaper size.
        dimensions.x = out.getWidth();
        dimensions.y = out.getHeight();

        return out;
    }

    /**
     * Obtain real screen dimensions of this device.<br>
     * Returns twice the short side as {@code x} and the long side as {@code y}.
     */
    public static PointF getRealScreenSize(WindowManager windowManager) {
        int orientedWidth = 0, orientedHeight = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            orientedWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
            orientedHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        } else {
            final Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            orientedWidth = Math.max(point.x, point.y);
            orientedHeight = Math.min(point.x, point.y);
        }

        // The short side is doubled to fit two screens across. Example: 1080x2400 gives x 2160, y
        // 2400.
        orientedHeight = (int) Math.max(orientedHeight * 2f, orientedHeight);

        return new PointF(orientedHeight, orientedWidth);
    }

    /** Resets to clear bitmap cache */
    public static void clearCache() {
        wallpaperFitsScreen = false;
        scaledWallpaper = null;
        blurredWallpaper = null;
        bitmapCache.clear();
    }

    /** Save suggested wallpaper dimension */
    public static void saveWallpaperDimension(Context context, String wallpaperName, PointF dimension) {
        // MODE_MULTI_PROCESS lets other processes read these values, and commit writes them
        // synchronously before the broadcast is sent.
        context.getSharedPreferences("SUGGESTWALLPAPERDIMENSION", Context.MODE_MULTI_PROCESS)
                .edit()
                .putString("SUGGESTWALLPAPERDIMENSION_WALLPAPER_NAME", wallpaperName != null ? wallpaperName : "")
                .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_WIDTH_KEY", (int) dimension.x)
                .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_HEIGHT_KEY", (int) dimension.y)
                .commit();
    }

    /** Saves the size just suggested to the WallpaperManager and tells the launcher. */
    public static void saveWallpaperSize(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        saveWallpaperDimension(context, null, new PointF(manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight()));
        sendSaveDimensionBroadcast(context);
    }

    /** Sends broadcast directly */
    public static void sendSaveDimensionBroadcast(Context context) {
        // The action is prefixed with this package name, so only receivers that register that
        // exact string get it.
        context.sendBroadcast(new Intent(context.getPackageName() + ".wallpaper_save_w_h_ACTION"));
    }

    /**
     * Set whether or not blur the wallpaper.
     * Takes effect on the next call of {@link #cacheWallpaper(Context)}.
     *
     * @param enabled Set true or false
     */
    public static void setBlurEnabled(boolean enabled) {
        WallpaperUtils.blurEnabled = enabled;
    }

    /** Obtain blurred bitmap of wallpaper directly. <br> CALL ON A NEW WORKER THREAD. */
    public static Bitmap getBlurredWallpaper(Context context) {
        if(blurredWallpaper == null) cacheWallpaper(context);
        return blurredWallpaper;
    }

    /**
     * Cache small/compact wallpaper.<br> CALL ON A NEW WORKER THREAD<br>
     * A blurred wallpaper is generated as well if you call {@link #setBlurEnabled(boolean)} with {@code true} as an argument.
     */
    public static boolean cacheWallpaper(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        if(manager == null) return false;

        Bitmap compactBitmap;

        /* get current wallpaper */
        Drawable wallpaperDrawable = null;
        try {
            // getDrawable can throw, for example without permission; then the live wallpaper
            // thumbnail is the only remaining source.
            wallpaperDrawable = manager.getDrawable();
        } catch(Exception ex) { ex.printStackTrace(); }

        /* use the thumbnail of the live wallpaper if a live wallpaper is set */
        WallpaperInfo wpi = manager.getWallpaperInfo();
        // A live wallpaper is shown by its thumbnail when it has one; otherwise this falls back to
        // the static drawable.
        if(wpi != null) {
            wallpaperDrawable = wpi.loadThumbnail(context.getPackageManager());
            if(wallpaperDrawable == null) {
                try {
                    wallpaperDrawable = manager.getDrawable();
                } catch(Exception ex) { ex.printStackTrace(); }
            }
        }

        if(wallpaperDrawable == null || !(wallpaperDrawable instanceof BitmapDrawable)) {
            return false;
        }

        Bitmap srcWallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        if(srcWallpaperBitmap == null || srcWallpaperBitmap.isRecycled()) {
            // A recycled or missing bitmap means the manager's cached copy is stale; forgetting it
            // forces one fresh load.
            manager.forgetLoadedWallpaper();

            try {
                wallpaperDrawable = manager.getDrawable();
            } catch(Exception ex) { ex.printStackTrace(); }

            if(wallpaperDrawable == null || !(wallpaperDrawable instanceof BitmapDrawable)) {
                return false;
            } else {
                srcWallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                if(srcWallpaperBitmap == null || srcWallpaperBitmap.isRecycled()) return false;
            }

        }

        /* resize bitmap */
        final int sampleSize = 16;
        // Images smaller than 16 pixels on either side would give a zero-size bitmap, which
        // createBitmap rejects.
        if((int) (srcWallpaperBitmap.getWidth() / sampleSize) == 0 || (int) (srcWallpaperBitmap.getHeight() / sampleSize) == 0)
            return false;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This flag is only ever set here and only cleared by clearCache, so one narrow wallpaper
        // stays sticky until then.
        if(srcWallpaperBitmap.getWidth() <= displayMetrics.widthPixels) wallpaperFitsScreen = true;

        // Downsampling 16 times and then blurring keeps the slice source small. Example: 2160x1920
        // becomes 135x120.
        compactBitmap = Bitmap.createBitmap((int) (srcWallpaperBitmap.getWidth() / sampleSize),
                (int) (srcWallpaperBitmap.getHeight() / sampleSize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(compactBitmap);
        canvas.scale(1f / sampleSize, 1f / sampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcWallpaperBitmap, 0, 0, paint);
        scaledWallpaper = BitmapProcessor.blur(compactBitmap, 4);

        /* clear bitmap cache since a new wallpaper was cached */
        bitmapCache.clear();

        /* do blurring and generate blurred wallpaper */
        if(blurEnabled && WallpaperUtils.blurRatio > 0) {
            // The blur branch is skipped only when both sides would round to zero.
            if((int) (srcWallpaperBitmap.getWidth() / WallpaperUtils.blurRatio) <= 0
                    && (int) (srcWallpaperBitmap.getHeight() / WallpaperUtils.blurRatio) <= 0) {

            } else {
                Bitmap blurredBitmap = Bitmap.createBitmap((int) (srcWallpaperBitmap.getWidth() / WallpaperUtils.blurRatio),
                        (int) (srcWallpaperBitmap.getHeight() / WallpaperUtils.blurRatio), Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(blurredBitmap);
                canvas2.scale(1f / WallpaperUtils.blurRatio, 1f / WallpaperUtils.blurRatio);
                Paint paint2 = new Paint();
                paint2.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas2.drawBitmap(srcWallpaperBitmap, 0, 0, paint2);
                blurredWallpaper = BitmapProcessor.blur(blurredBitmap, 4);
            }
        }

        try {
            // This releases the manager's full-size bitmap now that only the small copies are
            // kept.
            manager.forgetLoadedWallpaper();
        } catch(Exception ex) {}

        return true;
    }

    public static boolean setWallpaper(Context context, Bitmap bitmap, PointF dimension) {
        WallpaperManager manager = WallpaperManager.getInstance(context.getApplicationContext());
        // Dimensions are suggested both before and after setStream so the new image is laid out at
        // the intended size.
        manager.suggestDesiredDimensions((int) dimension.x, (int) dimension.y);

        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bs = null;
        try {
            bos = new ByteArrayOutputStream();
            // JPEG at quality 100 drops any alpha channel, so transparent areas come out opaque.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            bs = new ByteArrayInputStream(bitmapdata);
            manager.setStream(bs);
            manager.suggestDesiredDimensions((int) dimension.x, (int) dimension.y);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(bs);
            IoUtils.closeQuietly(bos);
        }

        return true;
    }

    public static boolean setWallpaperForTarget(Context context, Bitmap bitmap, PointF dimension, int whichWallpaper) {
        WallpaperManager manager = WallpaperManager.getInstance(context.getApplicationContext());
        manager.suggestDesiredDimensions((int) dimension.x, (int) dimension.y);

        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bs = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            bs = new ByteArrayInputStream(bitmapdata);

            // Before Nougat there is one wallpaper, set straight through the system manager; from
            // Nougat on ThemeImageLoader sets only the screens in whichWallpaper.
            if (whichWallpaper == 1 && !DpUtils.isAtLeastNougat()) {
                manager.setStream(bs);
                manager.suggestDesiredDimensions((int) dimension.x, (int) dimension.y);
            } else {
                ThemeImageLoader.getInstance(context).setStream(bs, null, true, whichWallpaper);
                manager.suggestDesiredDimensions((int) dimension.x, (int) dimension.y);
            }
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(bs);
            IoUtils.closeQuietly(bos);
        }

        return true;
    }

    /**
     * Obtain small wallpaper image directly. <br> CALL ON A NEW WORKER THREAD.
     * @param context Application context
     */
    public static Bitmap getSmallWallpaper(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        if(manager == null) return null;

        /* get current wallpaper */
        Drawable wallpaperDrawable = manager.getDrawable();
        if(wallpaperDrawable == null || !(wallpaperDrawable instanceof BitmapDrawable)) {
            return null;
        }

        Bitmap srcWallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        if(srcWallpaperBitmap == null || srcWallpaperBitmap.isRecycled()) {
            manager.forgetLoadedWallpaper();
            wallpaperDrawable = manager.getDrawable();
            if(wallpaperDrawable == null || !(wallpaperDrawable instanceof BitmapDrawable)) {
                return null;
            } else {
                srcWallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                if(srcWallpaperBitmap == null || srcWallpaperBitmap.isRecycled()) return null;
            }

        }

        /* resize bitmap */
        final int sampleSize = 4;
        // Unlike cacheWallpaper, only zero size is rejected, so tiny images can still give a
        // zero-size bitmap here.
        if(srcWallpaperBitmap.getWidth() == 0 || srcWallpaperBitmap.getHeight() == 0) return null;

        /* calculate screen aspect ratio if the wallpaper is wider than the screen */
        float scrWidthDivideHeight = 1f;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if(srcWallpaperBitmap.getWidth() <= displayMetrics.widthPixels) {
            wallpaperFitsScreen = true;
        } else {
            final DisplayMetrics scrMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(scrMetrics);
                scrWidthDivideHeight = 1f * scrMetrics.widthPixels / scrMetrics.heightPixels;
            }
        }

        // Capped at 1, so a landscape screen never makes the result wider than its height.
        scrWidthDivideHeight = Math.min(1f, scrWidthDivideHeight);

        // A wide wallpaper is cropped to the screen aspect ratio from the left edge, taking the
        // height as the base, then divided by 4.
        Bitmap scaledWallpaper = Bitmap.createBitmap(wallpaperFitsScreen ? (int) (srcWallpaperBitmap.getWidth() / sampleSize) : (int) (srcWallpaperBitmap.getHeight() * scrWidthDivideHeight / sampleSize),
                (int) (srcWallpaperBitmap.getHeight() / sampleSize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledWallpaper);
        canvas.scale(1f / sampleSize, 1f / sampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcWallpaperBitmap, 0, 0, paint);

        try {
            manager.forgetLoadedWallpaper();
        } catch(Exception ex) {}

        return scaledWallpaper;
    }

}

/*
 * Tests WallpaperSetActivity and WallpaperCropperActivity under Robolectric's native graphics, so
 * bitmaps hold real pixels. Source images are written as single-colour PNGs into the app's
 * external files folder and passed as ACTION_VIEW file Uris; the online case serves a PNG from a
 * JDK HTTP server on loopback instead. Each apply follows the same order: a click, then choose
 * picks an item in the latest AlertDialog, then waitUntil polls for the activity finishing or a
 * bitmap in the shadow WallpaperManager. The checks cover which of the system and lock slots
 * received a bitmap, the copies and thumbnail paths saved under WallpaperFileUtils.baseDir, and
 * the failure toast for an undecodable file.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {

    /**
     * Fills a w by h bitmap with one colour and writes it as PNG at quality 100, which is
     * lossless, so pixels read back exactly; the parent folder is created in case the external
     * files folder does not exist yet.
     */
    static Uri image(String name, int w, int h, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Up to 300 rounds, each advancing the main looper clock by 50 ms and then sleeping 20 ms, so
     * delayed posts and background work both get a chance to run. Unlike waitFor it asserts
     * nothing, so each caller checks the outcome afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Clicks the item at index which in the most recent dialog; this throws ClassCastException if
     * that dialog is not an AlertDialog.
     */
    static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void previewOfAUriIsSetOnTheHomeScreenAndSaved() throws Exception {
        Uri uri = image("sea.png", 600, 400, Color.BLUE);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The preview already has a drawable right after setup.
        assertNotNull(activity.imageView.getDrawable());

        // The slide button pans the preview.
        SlideButton slide = (SlideButton) activity.findViewById(R.id.ac);
        long t = SystemClock.uptimeMillis();
        // A drag from x 100 to x 0 must leave the preview's offset fraction at exactly 0.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 5, 0));
        assertEquals(0f, activity.imageView.getOffsetFraction(), 0f);

        activity.findViewById(R.id.aL).performClick();
        choose(0);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Finishing the activity marks the end of the apply.
        waitUntil(activity::isFinishing);
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Set through a JPEG, so the colour comes back within a step.
        assertTrue(Color.blue(home.getPixel(1, 1)) > 250 && Color.red(home.getPixel(1, 1)) < 5);
        // Index 0 in the dialog sets only the system wallpaper; the lock slot stays empty.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        // The copy keeps the source file name, and its thumbnail path is baseDir plus
        // "thumb/sea.png".
        assertTrue(new File(WallpaperFileUtils.baseDir, "sea.png").exists());
        assertTrue(WallpaperFileUtils.getWallpaperPaths().contains(WallpaperFileUtils.baseDir + "thumb/sea.png"));
    }

    @Test
    public void imageWithoutExtensionIsSetAndSaved() throws Exception {
        // Its folder (the app's files folder) has dots in its path.
        Uri uri = image("dune", 60, 40, Color.RED);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        activity.findViewById(R.id.aL).performClick();
        choose(0);
        waitUntil(activity::isFinishing);
        assertTrue(WallpaperFileUtils.getWallpaperPaths().contains(WallpaperFileUtils.baseDir + "thumb/dune.png"));
    }

    @Test
    public void onlineWallpaperLoadsWithProgressAndIsSavedUnderItsName() throws Exception {
        // A 400x700 yellow image is encoded as PNG once and held in memory; requests counts every
        // fetch of it.
        Bitmap bitmap = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        // Port 0 lets the system pick a free port on loopback, which is then read back for the
        // URL.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sun.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            com.welrovan.theme.store.bean.WallpaperItem item = new com.welrovan.theme.store.bean.WallpaperItem();
            item.name = "sunny";
            item.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sun.png";
            WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                    new Intent().putExtra("wallpaper_data", item)).setup().get();
            android.view.View bar = activity.findViewById(R.id.V);
            // The view must become GONE when loading ends and then read 100.
            waitUntil(() -> bar.getVisibility() == android.view.View.GONE);
            assertEquals(100, ((com.welrovan.theme.store.progress.MyProgressBar) bar).getProgress());
            // One loader fetches the image.
            Thread.sleep(500);
            assertEquals(1, requests.get());

            activity.findViewById(R.id.aL).performClick();
            choose(0);
            waitUntil(activity::isFinishing);
            // Saved under the item's name with a .jpg extension, even though the served file is a
            // PNG.
            assertTrue(new File(WallpaperFileUtils.baseDir, "sunny.jpg").exists());
            assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void cropperAppliesTwoScreensWideOnTheLockScreen() throws Exception {
        // A 1200x800 green source for the cropper.
        Uri uri = image("field.png", 1200, 800, Color.GREEN);
        WallpaperCropperActivity activity = Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The crop view must hold a cropped image before any option or button is touched.
        waitUntil(() -> activity.cropView.getCroppedImage() != null);
        ((RadioGroup) activity.findViewById(R.id.size_group)).check(R.id.aa);
        // Lets the radio group change be handled before the apply click.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.crop_apply).performClick();
        // Index 1 sets only the lock wallpaper, as the null system slot below confirms.
        choose(1);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        waitUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight, lock.getHeight());
        // The lock bitmap must be exactly the screen height and twice the screen width, within 2
        // px for rounding.
        assertEquals(2 * screenWidth, lock.getWidth(), 2);
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void cropperSetsTheHomeScreenOnly() throws Exception {
        WallpaperCropperActivity activity = Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent(Intent.ACTION_VIEW, image("hill.png", 600, 400, Color.GREEN))).setup().get();
        waitUntil(() -> activity.cropView.getCroppedImage() != null);
        activity.findViewById(R.id.crop_apply).performClick();
        choose(0);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        waitUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void undecodableFileSetsNothing() throws Exception {
        // A .jpg name over plain text, so decoding has to fail.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not an image".getBytes());
        out.close();
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        activity.findViewById(R.id.aL).performClick();
        choose(2);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure toast shows, the activity stays open, and no system wallpaper is set.
        assertEquals(activity.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}

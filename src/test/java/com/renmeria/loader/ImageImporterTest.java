/*
 * Robolectric tests, with native graphics, for ImageImporter.load and the ProgressUpdate step it
 * uses. The main test serves a green 640x480 PNG from a local HTTP server and loads it into a
 * StickerView and a MaskingProgressView. It then waits until the static progressByUrl map holds
 * 101 for that URL and checks that the view stopped at 100 and that the background was replaced.
 * Other tests run ProgressUpdate directly to show that a view follows only the URL in its tag.
 * They also check that load holds no strong reference to the progress view, and that a failed
 * download shows a toast.
 */
package com.renmeria.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renmeria.config.DiyWpaperConfigServiceTest;
import com.renmeria.ui.MaskingProgressView;
import com.renmeria.ui.StickerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageImporterTest {

    /**
     * Reads the private int field "progress" by reflection, because the test needs the last value
     * the view was given; if that field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    static int progressOf(MaskingProgressView view) throws Exception {
        java.lang.reflect.Field field = MaskingProgressView.class.getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(view);
    }

    /**
     * Polls up to 500 rounds, each advancing the main looper clock by 50 ms and sleeping 20 ms of
     * real time, so at most about 10 s pass; on timeout it returns quietly and the caller's next
     * assertion fails instead.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Picasso hands results over in batches 200 ms apart (on the emulated clock).
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Idling the looper only runs what has already been posted, so this real sleep gives
            // the download threads time to post their next result.
            Thread.sleep(20);
        }
    }

    @Test
    public void importFromLocalServerShowsProgressAndEndsWithTheBitmap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The helper from another test class answers /bg.png with the encoded PNG bytes, and the
        // port is read back from the server's bound address.
        HttpServer server = DiyWpaperConfigServiceTest.serve("/bg.png", png.toByteArray());
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bg.png";
            // A 10x10 placeholder background in a 320x470 view makes a replaced background easy to
            // tell apart by its width and colour.
            StickerView stickerView = new StickerView(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 320, 470);
            MaskingProgressView progress = new MaskingProgressView(activity);
            ImageImporter.load(activity, url, stickerView, progress);
            // The map reaches 101, one past the view's 100, only once the load has finished, so
            // this is the signal to stop waiting.
            waitUntil(() -> Integer.valueOf(101).equals(ImageImporter.progressByUrl.get(url)));
            assertEquals(100, progressOf(progress));

            assertEquals(101, (int) ImageImporter.progressByUrl.get(url));
            Bitmap background = stickerView.getBackgroundBitmap();
            // The background ends up as wide as the screen, which is neither the source width of
            // 640 nor the view width of 320.
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels, background.getWidth());
            assertEquals(Color.GREEN, background.getPixel(5, 5));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void progressUpdatesTheViewOnlyWhileItShowsThatUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaskingProgressView view = new MaskingProgressView(activity);
        // The tag under R.id.P marks the view as currently showing URL "a", and ProgressUpdate
        // compares against it.
        view.setTag(com.renmeria.R.id.P, "a");
        ImageImporter.progressByUrl.put("a", 0);
        new ProgressUpdate(null, 40, "a", view, 0).run();
        assertEquals(40, progressOf(view));
        // A restart after 100 shows 99; another URL's progress leaves the view alone.
        new ProgressUpdate(null, 5, "a", view, 100).run();
        assertEquals(99, progressOf(view));
        // The map still records 70 for "b", as the assertion below checks, even though the view
        // ignores it.
        new ProgressUpdate(null, 70, "b", view, 0).run();
        assertEquals(99, progressOf(view));
        assertEquals(70, (int) ImageImporter.progressByUrl.get("b"));
    }

    @Test
    public void loadKeepsNoProgressViewAlive() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaskingProgressView progress = new MaskingProgressView(activity);
        java.lang.ref.WeakReference<MaskingProgressView> ref = new java.lang.ref.WeakReference<>(progress);
        // Port 1 on the loopback address gives a load that cannot succeed, because the test only
        // cares about which references remain.
        ImageImporter.load(activity, "http://127.0.0.1:1/gone.png",
                new StickerView(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 320, 470), progress);
        // Drops the only local strong reference, so that whatever load kept is all that could
        // still hold the view.
        progress = null;
        // Up to 50 GC requests 20 ms apart; the weak reference clears only if nothing reachable
        // still points at the view.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertEquals(null, ref.get());
    }

    @Test
    public void failedDownloadShowsTheMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView stickerView = new StickerView(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 320, 470);
        // The server has a handler only for /other, so the request for /missing.png below finds no
        // content.
        HttpServer server = DiyWpaperConfigServiceTest.serve("/other", new byte[0]);
        try {
            ImageImporter.load(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png",
                    stickerView, new MaskingProgressView(activity));
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(com.renmeria.R.string.j), ShadowToast.getTextOfLatestToast());
            // The background is not 640 wide, so the placeholder was not replaced by the served
            // image's size.
            assertNotEquals(640, stickerView.getBackgroundBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }
}

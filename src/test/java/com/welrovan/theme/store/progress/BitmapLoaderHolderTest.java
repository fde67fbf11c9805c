/*
 * Runs BitmapLoaderHolder.load against a local HttpServer inside Robolectric with native graphics,
 * pumping the main looper while the download proceeds. It checks that a good download ends with
 * the progress bar hidden at 100 and the image set. It also checks that a failed download leaves
 * the bar shown and no drawable.
 */
package com.welrovan.theme.store.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.renmeria.config.DiyWpaperConfigServiceTest;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.TransformSetImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderHolderTest {

    /**
     * Polls up to 300 rounds; each runs 50 ms of main-looper tasks and sleeps 20 ms of real time
     * so the download can progress. On timeout it returns quietly and leaves the asserts to fail.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void urlLoadReportsProgressAndEndsWithTheBitmapShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 300 × 500 size lets the shown drawable's width be matched against it.
        Bitmap image = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server answers /w.png with these PNG bytes, and its bound port is used to build the
        // url.
        HttpServer server = DiyWpaperConfigServiceTest.serve("/w.png", png.toByteArray());
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";
            TransformSetImageView view = new TransformSetImageView(activity);
            MyProgressBar bar = new MyProgressBar(activity);
            BitmapLoaderHolder.load(activity, url, view, bar);
            // The bar turning GONE marks the end of the load.
            waitUntil(() -> bar.getVisibility() == View.GONE);

            assertEquals(100, bar.getProgress());
            // The per-url map holds 101 once the load is done, one past the bar's 100.
            assertEquals(101, (int) BitmapLoaderHolder.progressByUrl.get(url));
            assertEquals(300, view.getDrawable().getIntrinsicWidth());
        } finally {
            // stop(0) shuts the server at once, even when an assert failed.
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadLeavesTheBarAndNoImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only /other is served, so the request for /missing.png gets an error response.
        HttpServer server = DiyWpaperConfigServiceTest.serve("/other", new byte[0]);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png";
            TransformSetImageView view = new TransformSetImageView(activity);
            MyProgressBar bar = new MyProgressBar(activity);
            BitmapLoaderHolder.load(activity, url, view, bar);
            // Uses a fixed 60 rounds, since a failed load gives no state change to wait for.
            for (int i = 0; i < 60; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }

            assertEquals(View.VISIBLE, bar.getVisibility());
            assertNull(view.getDrawable());
        } finally {
            server.stop(0);
        }
    }
}

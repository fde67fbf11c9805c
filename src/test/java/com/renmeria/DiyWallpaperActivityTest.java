/*
 * Drives DiyWallpaperActivity under Robolectric with native graphics, so bitmaps hold real pixels
 * that can be checked. The main test serves a config zip and PNG images from a local HttpServer
 * and runs the config service. It then uses the editor as a user would: add a sticker, set a
 * background, crop, save, reopen, and write a screenshot. Background work is awaited with
 * waitUntil. The other tests check the loading spinner, drawing in both RoundRectImageView
 * classes, and a live sticker built from unpacked frame files.
 */
package com.renmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.config.DiyWpaperConfigServiceTest;
import com.renmeria.ui.StickerView;
import com.renmeria.util.WallpaperFiles;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyWallpaperActivityTest {

    /**
     * Encodes a solid-color bitmap of the given size as PNG bytes, for serving or writing as test
     * images.
     */
    static byte[] png(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls at most 500 times. Each pass advances the main looper by 50 ms and sleeps 20 ms of
     * real time so worker threads can progress. It returns silently on timeout, so the assertions
     * that follow are what catch a wait that never finished.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static View item(DiyWallpaperActivity activity, int recyclerId, int position) {
        // The list is measured and laid out at 320x100 so view holders exist; without layout,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void servedCatalogueFillsTheEditorAndSavedWorkReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each config's URLs point back at this server, so every download the editor makes is
        // answered locally.
        byte[] zip = DiyWpaperConfigServiceTest.configZip(
                "{\"config_version\":3,\"diy_wallpapers\":[{\"name\":\"Meadow\",\"url\":\"" + base + "/w/meadow.png\",\"preview_url\":\"" + base + "/p/meadow.png\"}]}",
                "{\"config_version\":3,\"launcher_sticker\":[{\"name\":\"Sun\",\"category_name\":[\"sky\"],\"url\":\"" + base + "/s/sun.png\"}]}",
                "{\"config_version\":3,\"launcher_dynamic_pic\":[]}");
        String[][] files = {{"/theme_wallpaper/", null}, {"/w/meadow.png", null}, {"/s/sun.png", null}};
        byte[][] bodies = {zip, png(480, 800, Color.rgb(60, 160, 60)), png(80, 80, Color.YELLOW)};
        for (int i = 0; i < files.length; i++) {
            // A separate final copy of each body is needed because the lambda captures it.
            final byte[] body = bodies[i];
            // Contexts match by path prefix, so "/theme_wallpaper/" answers any request beneath it
            // with the zip.
            server.createContext(files[i][0], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
        }
        server.start();
        try {
            // The config server setting makes the service fetch from this local server.
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("diy_config_server", base).commit();
            // Runs the config service on the test thread, so the config files exist before the
            // activity reads them.
            DiyWpaperConfigServiceTest.runConfigService(app);

            DiyWallpaperActivity activity = Robolectric.buildActivity(DiyWallpaperActivity.class).setup().get();
            View background = item(activity, R.id.diy_backgrounds, 0);
            View sticker = item(activity, R.id.diy_stickers, 0);
            assertEquals("Meadow", ((TextView) background.findViewById(R.id.diy_item_name)).getText().toString());
            assertEquals("Sun", ((TextView) sticker.findViewById(R.id.diy_item_name)).getText().toString());

            // The sticker and background load in the background. The sticker count staying 1 after
            // the background change shows that setting a background keeps the stickers.
            sticker.performClick();
            waitUntil(() -> activity.stickerView.getStickers().size() == 1);
            background.performClick();
            waitUntil(() -> activity.stickerView.getBackgroundBitmap().getPixel(3, 3) == Color.rgb(60, 160, 60));
            assertEquals(1, activity.stickerView.getStickers().size());
            assertEquals(Color.rgb(60, 160, 60), activity.stickerView.getBackgroundBitmap().getPixel(3, 3));

            // Crop: the first press opens the window on the background, the second applies it.
            activity.findViewById(R.id.diy_crop).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.diy_crop_view).getVisibility());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The second press applies the crop. It hides the crop view and writes a file whose
            // first pixel still comes from the green background.
            activity.findViewById(R.id.diy_crop).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.diy_crop_view).getVisibility());
            assertEquals(Color.rgb(60, 160, 60), BitmapFactory.decodeFile(WallpaperFiles.getLatestCropPath()).getPixel(0, 0));

            int saved = WallpaperFiles.listStaticWallpapers(false).size();
            activity.findViewById(R.id.diy_save).performClick();
            // Waits until a new wallpaper is listed and the JSON file named after the first listed
            // wallpaper has content.
            waitUntil(() -> WallpaperFiles.listStaticWallpapers(false).size() > saved
                    && new java.io.File(WallpaperFiles.jsonDir, WallpaperFiles.fileBaseName(WallpaperFiles.listStaticWallpapers(false).get(0))).length() > 0);
            StickerView edited = activity.stickerView;
            // Opening replaces the StickerView with a new one restored from the saved work,
            // including the sticker name and the background.
            activity.findViewById(R.id.diy_open).performClick();
            assertNotSame(edited, activity.stickerView);
            assertEquals("sun.png", activity.stickerView.getStickers().get(0).getName());
            assertEquals(Color.rgb(60, 160, 60), activity.stickerView.getBackgroundBitmap().getPixel(3, 3));

            View decor = activity.getWindow().getDecorView();
            // The decor view is laid out at its current size, then drawn into a bitmap and written
            // to target/diy.png, relative to the working directory.
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            FileOutputStream out = new FileOutputStream("target/diy.png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } finally {
            // Stops the server even if an assertion failed, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void loadingSpinnerTurnsAndPickImagesDrawAnyDrawable() {
        DiyWallpaperActivity activity = Robolectric.buildActivity(DiyWallpaperActivity.class).setup().get();
        com.renmeria.util.FullScreenDialog dialog = new com.renmeria.util.FullScreenDialog(activity, 0);
        dialog.show();
        // After 200 ms of looper time, the first child of the loading view has a rotation above 0,
        // which shows the spinner animation is running.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        android.view.ViewGroup loading = (android.view.ViewGroup) content.getChildAt(0);
        assertEquals(true, loading.getChildAt(0).getRotation() > 0);

        // Two RoundRectImageView classes from different packages are each checked. A plain
        // ColorDrawable, not only a bitmap, must fill the center pixel.
        android.widget.ImageView[] views = {new com.renmeria.ui.RoundRectImageView(activity),
                new com.belsanor.renmeria.ui.RoundRectImageView(activity)};
        for (android.widget.ImageView view : views) {
            view.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.RED));
            view.layout(0, 0, 40, 40);
            Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            assertEquals(Color.RED, shot.getPixel(20, 20));
        }
    }

    @Test
    public void unpackedLiveStickerAnimatesOnTheGlLayerAndIsPlacedAsLive() throws Exception {
        java.io.File dir = new java.io.File(WallpaperFiles.liveStickerUnZipDir, "star");
        dir.mkdirs();
        // Frame i has red 80 × i, so f0 is black, f1 is red 80 and f2 is red 160.
        for (int i = 0; i < 3; i++) {
            FileOutputStream out = new FileOutputStream(new java.io.File(dir, "f" + i + ".png"));
            out.write(png(50, 50, Color.rgb(80 * i, 0, 0)));
            out.close();
        }
        DiyWallpaperActivity activity = Robolectric.buildActivity(DiyWallpaperActivity.class).setup().get();
        // The live sticker is named by its directory under liveStickerUnZipDir.
        activity.addLiveSticker("star");

        assertEquals(1, activity.stickerView.getLiveStickers().size());
        assertEquals("star.png", activity.stickerView.getStickers().get(0).getName());
        // A live sticker needs the GL view, so adding one must create it.
        assertEquals(true, activity.glView != null);
        // The still (first frame) is kept where a reopen looks for the sticker's image.
        assertEquals(Color.rgb(0, 0, 0), BitmapFactory.decodeFile(WallpaperFiles.stickerDir + "/star.png").getPixel(1, 1));
    }
}

/*
 * Tests StickerView on a 400x600 blue background. It adds stickers made by StickerFactory from
 * 60x60 red bitmaps and drives them by touch: dragging, and the delete, flip and scale handles. It
 * saves work with saveToFile and reopens it with fromFile. Saving finishes on a pool thread,
 * writing JSON under WallpaperFiles.jsonDir and a PNG under staticWallpaperDir, so the round trip
 * waits for the JSON file before reading. Listing is checked through
 * WallpaperFiles.listMatchedWallpapers.
 */
package com.renmeria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renmeria.sticker.PlacedSticker;
import com.renmeria.util.StickerFactory;
import com.renmeria.util.WallpaperFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Calls onTouchEvent directly, skipping dispatch, so only the view's own touch handling runs.
     */
    static void touch(StickerView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Waits for a pool-thread task that ends by writing file. */
    static void waitFor(File file) throws InterruptedException {
        // Polls until the file is non-empty, at most 200 rounds of 20 ms (about 4 s). The extra
        // sleep and idling of the main looper then let anything posted back by the task run before
        // the assertions.
        for (int i = 0; i < 200 && file.length() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addedMovedStickerIsSavedAndRestoredOnReopen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A sticker image named heart.png is written under stickerDir, because the name set below
        // is how the reopened work finds the sticker again.
        File png = new File(WallpaperFiles.stickerDir, "heart.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        solid(60, 60, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        StickerView view = new StickerView(activity, solid(400, 600, Color.BLUE), 400, 600);
        PlacedSticker sticker = new StickerFactory(activity).createSticker(activity, solid(60, 60, Color.RED), 400, 600);
        sticker.setName("heart.png");
        view.addSticker(sticker);
        // The new sticker is centred horizontally, at x = 400 / 2 = 200.
        assertEquals(200, sticker.getPosition().x);

        // The touch at the sticker's centre (200, 300) grabs it, and moving by (30, 20) places it
        // at (230, 320).
        touch(view, MotionEvent.ACTION_DOWN, 200, 300);
        touch(view, MotionEvent.ACTION_MOVE, 230, 320);
        touch(view, MotionEvent.ACTION_UP, 230, 320);
        assertEquals(230, sticker.getPosition().x);
        assertEquals(320, sticker.getPosition().y);

        // The name "mine" is used for the JSON file itself and for "mine.png" among the static
        // wallpapers.
        view.saveToFile("mine");
        waitFor(new File(WallpaperFiles.jsonDir, "mine"));
        assertTrue(new File(WallpaperFiles.staticWallpaperDir, "mine.png").exists());

        StickerView reopened = StickerView.fromFile(activity, WallpaperFiles.jsonDir + "/mine", 400, 600);
        List<PlacedSticker> stickers = reopened.getStickers();
        assertEquals(1, stickers.size());
        assertEquals(230, stickers.get(0).getPosition().x);
        assertEquals(320, stickers.get(0).getPosition().y);
        assertEquals(Color.BLUE, reopened.getBackgroundBitmap().getPixel(5, 5));
        assertEquals("mine.png", new File(WallpaperFiles.listMatchedWallpapers(false).get(0)).getName());
    }

    @Test
    public void savedWorkOpensWithoutAStickerWhoseImageIsGoneAndLoneStaticIsNotListed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File json = new File(WallpaperFiles.jsonDir, "gone");
        json.getParentFile().mkdirs();
        java.io.FileWriter writer = new java.io.FileWriter(json);
        // The saved work points at a background path that does not exist, and at a sticker image
        // that was never written.
        writer.write("{\"imgPath\":\"/none\",\"stickers\":[{\"name\":\"deleted.png\",\"scale\":1}]}");
        writer.close();
        assertEquals(0, StickerView.fromFile(activity, json.getPath(), 400, 600).getStickers().size());

        // A static wallpaper with no same-named live one is left out of the matched list.
        File lone = new File(WallpaperFiles.staticWallpaperDir, "lone.png");
        lone.getParentFile().mkdirs();
        lone.createNewFile();
        // The live wallpaper folder exists but holds no "lone" entry, so the lone static file has
        // no match.
        new File(WallpaperFiles.wallpaperDir).mkdirs();
        assertFalse(WallpaperFiles.listMatchedWallpapers(true).toString().contains("lone.png"));
        lone.delete();
    }

    @Test
    public void deleteHandleRemovesAndTenthStickerIsTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity, solid(400, 600, Color.BLUE), 400, 600);
        StickerFactory factory = new StickerFactory(activity);
        // There are eleven adds, but the list holds ten, so the eleventh sticker is not added.
        for (int i = 0; i < 11; i++) {
            view.addSticker(factory.createSticker(activity, solid(60, 60, Color.RED), 400, 600));
        }
        assertEquals(10, view.getStickers().size());

        // The 120 px sticker sits at (200, 300); the delete button (2) is on its corner (260, 240).
        PlacedSticker top = view.getStickers().get(9);
        // The delete handle of the most recently added sticker is hit, and only that sticker is
        // removed.
        touch(view, MotionEvent.ACTION_DOWN, 260, 240);
        assertEquals(9, view.getStickers().size());
        assertFalse(view.getStickers().contains(top));
    }

    @Test
    public void flipButtonTogglesAndScaleButtonScales() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity, solid(400, 600, Color.BLUE), 400, 600);
        PlacedSticker sticker = new StickerFactory(activity).createSticker(activity, solid(60, 60, Color.RED), 400, 600);
        view.addSticker(sticker);
        // flip (4) is on the corner (140, 360), scale (3) on (260, 360), hit 24 px outward.
        touch(view, MotionEvent.ACTION_DOWN, 140, 360);
        assertTrue(sticker.isFlipHorizontal());
        // The touch is 24 px outward from the scale handle at (260, 360). Moving to (368, 468)
        // changes the offset from the centre (200, 300) from (84, 84) to (168, 168), which is
        // twice as far, so the scale is 2.
        touch(view, MotionEvent.ACTION_DOWN, 284, 384);
        touch(view, MotionEvent.ACTION_MOVE, 368, 468);
        assertEquals(2.0f, sticker.getScale(), 0.01f);
    }
}

/*
 * Tests StickerZipExtractorTask by building small zips of text entries and extracting them into
 * folders under WallpaperFiles.liveStickerUnZipDir. Each task is started with execute, joined with
 * get, and then the main looper is idled so that results posted to the main thread are applied.
 * The tests check the progress dialog's values, the decoding of a percent-encoded target folder
 * name, and that an entry path climbing into a sibling folder is refused. They also check that a
 * corrupt entry leaves no extracted files.
 */
package com.renmeria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerZipExtractorTaskTest {

    /**
     * Takes alternating name and text pairs, so an odd count would throw
     * ArrayIndexOutOfBoundsException. Entries are written with ZipOutputStream's default deflate
     * compression.
     */
    static File zip(File file, String... namesAndTexts) throws Exception {
        file.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    /**
     * The dialog is attached before execute. get blocks until the background work ends, and idling
     * afterwards runs the main-thread steps that the assertions depend on.
     */
    static void run(StickerZipExtractorTask task, ProgressDialog dialog) throws Exception {
        task.setProgressDialog(dialog);
        task.execute();
        task.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void extractsWithProgressAndRenamesEncodedFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The entries hold 5 and 4 bytes of text, which is why the dialog's max and progress both
        // come out as 9.
        File zip = zip(new File(WallpaperFiles.liveStickerZipDir, "star.zip"), "f/001.png", "12345", "f/002.png", "6789");
        // The target ends in "%20", and after extraction the folder is found as "big star".
        File target = new File(WallpaperFiles.liveStickerUnZipDir, "big%20star");
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        run(new StickerZipExtractorTask(zip.getPath(), target.getPath(), activity), dialog);

        File renamed = new File(WallpaperFiles.liveStickerUnZipDir, "big star");
        assertTrue(new File(renamed, "f/002.png").exists());
        assertEquals(2, WallpaperFiles.listLiveStickerFiles("big star/f").size());
        assertEquals(9, dialog.getMax());
        assertEquals(9, dialog.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusesEntryEscapingIntoSiblingFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sibling "moon_evil" shares the text prefix "moon" with the target, so the entry can
        // only be refused by comparing whole path components.
        File zip = zip(new File(WallpaperFiles.liveStickerZipDir, "evil.zip"), "../moon_evil/x.png", "bad", "ok.png", "ok");
        File target = new File(WallpaperFiles.liveStickerUnZipDir, "moon");
        run(new StickerZipExtractorTask(zip.getPath(), target.getPath(), activity), null);

        assertFalse(new File(WallpaperFiles.liveStickerUnZipDir, "moon_evil/x.png").exists());
        // Even the harmless ok.png is not written, so one refused entry stops the whole
        // extraction.
        assertFalse(new File(target, "ok.png").exists());
    }

    @Test
    public void corruptEntryStopsExtractionAndLeavesNoTruncatedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File zip = zip(new File(WallpaperFiles.liveStickerZipDir, "bad.zip"), "a.png", "12345", "b.png", "ok");
        // The first entry's deflated data (after its 30-byte header and 5-byte name) is spoiled.
        java.io.RandomAccessFile raf = new java.io.RandomAccessFile(zip, "rw");
        raf.seek(35);
        // Overwrites one byte so that inflating the first entry fails.
        raf.write(0xff);
        raf.close();
        File target = new File(WallpaperFiles.liveStickerUnZipDir, "bad");
        run(new StickerZipExtractorTask(zip.getPath(), target.getPath(), activity), null);

        // Neither a partly written a.png nor the later, intact b.png is left behind.
        assertFalse(new File(target, "a.png").exists());
        assertFalse(new File(target, "b.png").exists());
    }
}

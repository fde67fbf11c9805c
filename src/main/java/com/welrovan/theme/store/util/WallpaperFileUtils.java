/*
 * Manages the wallpaper folder on external storage. init re-derives baseDir and FileUtils.themeDir
 * and creates the thumb, Cache and theme folders that the save and list methods rely on. Saved
 * wallpapers are listed by scanning the thumbnail folder. copyToDir and saveBitmap write an image
 * and its thumbnail, and the delete helpers remove files by name relative to baseDir. The cached
 * online list is read whole from wallpaper.json as UTF-8 and parsed into WallpaperItem objects
 * whose localPath points into the same folder. baseDir is mutable static state shared by every
 * method, so each path follows whatever init last set.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.welrovan.theme.store.bean.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's saved wallpapers: each is baseDir/name.jpg with its thumbnail baseDir/thumb/name.png;
 * the thumbnails make the list. Also the cached online wallpaper list (wallpaper.json).
 */
public final class WallpaperFileUtils {

    /** Wallpaper folder, ending with a separator. */
    public static String baseDir = wallpaperRoot();

    /**
     * saveBitmap scales a thumbnail down to this many pixels wide when scale is set and the bitmap
     * is wider.
     */
    private static final int THUMB_WIDTH = 270;

    static String wallpaperRoot() {
        return Environment.getExternalStorageDirectory().getPath() + "/Launcher/wallpaper/";
    }

    /** Re-reads the storage root and makes the folders. */
    public static void init() {
        // Both roots are recomputed here, not only at class load, so they follow the current
        // external storage path. FileUtils.themeDir is reset too because its static initializer
        // runs only once.
        baseDir = wallpaperRoot();
        FileUtils.themeDir = FileUtils.themeRoot();
        // mkdirs also creates baseDir itself. Its false result when the folders already exist is
        // ignored.
        new File(baseDir + "thumb").mkdirs();
        new File(baseDir + "Cache").mkdirs();
        new File(FileUtils.themeDir).mkdirs();
    }

    /** Thumbnails of the saved wallpapers, newest first. */
    public static List<String> getWallpaperPaths() {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and that case yields an
        // empty list.
        File[] files = new File(baseDir + "thumb").listFiles();
        if (files != null) {
            // Sorts by descending lastModified, so a file changed at 2000 ms comes before one
            // changed at 1000 ms.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : files) {
                // Only names ending in .png are listed; other files in thumb are skipped.
                if (f.getName().endsWith(".png")) {
                    paths.add(f.getPath());
                }
            }
        }
        return paths;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file of the wallpaper folder. */
    public static boolean deleteFile(String name) {
        // name is relative to baseDir, so a name such as "thumb/x.png" reaches into a subfolder.
        // Returns false if the file is missing or cannot be deleted.
        return new File(baseDir + name).delete();
    }

    /** Removes a wallpaper from the list (its thumbnail). */
    public static boolean removeWallpaperEntry(String name) {
        // Deleting only the thumbnail drops the wallpaper from getWallpaperPaths. The full image
        // under baseDir stays.
        return new File(baseDir + "thumb/" + name).delete();
    }

    /** Removes the files a saved live wallpaper keeps in the wallpaper folder. */
    public static void removeLiveWallpaper(String type, String data) {
        // type and data are joined with no separator, so any slash needed between them must be
        // part of type or data.
        File dir = new File(baseDir + type + data);
        if (dir.exists()) {
            // Deletes recursively, including the folder itself.
            FileUtils.deleteDirectory(dir.getPath());
        }
    }

    public static boolean isImageCached(String fileName) {
        // fileName is relative to baseDir.
        return new File(baseDir + fileName).exists();
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapUtils.decodeFile(path);
    }

    /** Saves a PNG thumbnail (scaled to the thumbnail width when scale is set) into the list. */
    public static void saveBitmap(Bitmap bitmap, String name, boolean scale) {
        // A null bitmap writes nothing.
        if (bitmap == null) {
            return;
        }
        // Re-created here in case init has not run or the folder was removed since.
        new File(baseDir + "thumb").mkdirs();
        Bitmap thumb = bitmap;
        if (scale && bitmap.getWidth() > THUMB_WIDTH) {
            // Keeps the aspect ratio using integer division: 1080x1920 gives 1920*270/1080 = 480.
            // Math.max keeps a very wide image from getting height 0.
            int height = bitmap.getHeight() * THUMB_WIDTH / bitmap.getWidth();
            thumb = Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, Math.max(1, height), true);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(baseDir + "thumb/" + name);
            // The quality value has no effect for lossless PNG. A failure to open or write is only
            // printed.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded.
            IoUtils.closeQuietly(out);
        }
    }

    /** Copies the content of uri to baseDir + fileName. */
    public static boolean copyToDir(Context context, Uri uri, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates baseDir if it is missing, before the output file is opened.
            new File(baseDir).mkdirs();
            in = context.getContentResolver().openInputStream(uri);
            // An existing file of the same name is overwritten.
            out = new FileOutputStream(baseDir + fileName);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /** File path of a file:// or media content:// uri, or null. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other uris are asked for the MediaStore DATA column, which holds the file path for
            // media providers. A provider without that column throws, which is caught and gives
            // null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor or an empty result also gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The cached online wallpaper list, or null. */
    public static String readWallpaperJson() {
        File file = new File(baseDir + "wallpaper.json");
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into one buffer sized by its length at this moment.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends. off then counts the bytes actually read.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Decoding only off bytes means a file that shrank during the read leaves no trailing
            // zeros in the string.
            return new String(data, 0, off, "UTF-8");
        } catch (Exception e) {
            // Any read or decoding error is reported as no cached list.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Parses {"wallpapers":[{"name":..,"url":..,"category":..}]}; an item's categoryIndex is the
     * order in which its category first appears.
     */
    public static List<WallpaperItem> parseWallpapers(String json) {
        List<WallpaperItem> items = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        try {
            // A missing or non-array "wallpapers" key gives null here and so an empty list.
            // Malformed JSON throws into the catch.
            JSONArray array = new JSONObject(json).optJSONArray("wallpapers");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.name = o.optString("name");
                item.url = o.optString("url");
                item.category = o.optString("category");
                // categories holds each distinct category in first-seen order. A missing category
                // becomes the empty string from optString and forms its own group.
                if (!categories.contains(item.category)) {
                    categories.add(item.category);
                }
                // Categories A, B, A give indices 0, 1, 0.
                item.categoryIndex = categories.indexOf(item.category);
                // localPath is where the full image would be saved, whether or not it has been
                // downloaded.
                item.localPath = baseDir + item.name + ".jpg";
                items.add(item);
            }
        } catch (Exception e) {
            // Items parsed before the failing entry are still returned.
            e.printStackTrace();
        }
        return items;
    }
}

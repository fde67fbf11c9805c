/*
 * Saves a StickerView layout on a background thread, writing three PNG images first and then a
 * JSON description of the stickers. Every file name comes from the one path given at construction,
 * each under its own directory. The JSON is what StickerView.fromFile and loadStickers parse back,
 * and its imgPath points at the background PNG written here.
 */
package com.renmeria.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renmeria.sticker.PlacedSticker;
import com.renmeria.util.WallpaperFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SaveTask extends AsyncTask<Void, Integer, Void> {
    private final StickerView view;
    private final String path;

    SaveTask(StickerView view, String path) {
        this.view = view;
        this.path = path;
    }

    private Void writeStickers() {

        JSONObject root = new JSONObject();
        JSONArray stickerArray = new JSONArray();
        PlacedSticker sticker;
        for(Iterator iterator = this.view.getStickers().iterator(); iterator.hasNext(); ) {
            sticker = (PlacedSticker)iterator.next();
            JSONObject json = PlacedSticker.toJson(sticker);

            try {
                // Every sticker entry carries the same content width and height, taken from the
                // view's bounds at save time.
                json.put("contentWidth", this.view.bounds.width());
                json.put("contentHeight", this.view.bounds.height());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            stickerArray.put(json);
        }

        try {
            root.put("name", WallpaperFiles.jsonDir + File.separator+path);
            // imgPath has no extension; the background was written as this path plus ".png", which
            // fromFile appends when loading.
            root.put("imgPath",WallpaperFiles.originalDir + File.separator+path);
            root.put("stickers", stickerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An existing file is deleted and recreated, so each save replaces the previous layout
        // instead of adding to it.
        File file = new File(WallpaperFiles.jsonDir + File.separator+path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JSONObject.toString() without an indent produces a single line, and the readers in
            // StickerView read only the first line.
            out.write(root.toString().getBytes());
            out.flush();
            out.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The images the saved layout names: the background (imgPath + ".png"), the picture with every
     * sticker and the one with the static stickers only, which the "my DIY" lists pair by name.
     */
    private void writeImages() {
        writePng(view.getBackgroundBitmap(), WallpaperFiles.originalDir, path);
        writePng(view.renderAll(), WallpaperFiles.wallpaperDir, path);
        writePng(view.renderStatic(), WallpaperFiles.staticWallpaperDir, path);
    }

    private static void writePng(Bitmap bitmap, String dir, String name) {
        // The name gets ".png" appended; e.g. name "a/b" in dir d becomes d/a/b.png, and mkdirs
        // creates d/a when needed.
        File file = new File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void[] params) {
        // Images are written before the JSON, so all three PNGs have been attempted before the
        // layout file is written.
        writeImages();
        return this.writeStickers();
    }


}

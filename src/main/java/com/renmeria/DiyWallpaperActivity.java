/*
 * Runs the DIY wallpaper editor. A StickerView holds the background and the placed stickers. Two
 * horizontal pickers, fed from the cached catalogue files, swap the background or add stickers,
 * and three buttons crop the background, save the composition, or reopen a saved one. Startup
 * first tries the saved composition named by the diy_name extra; otherwise it builds a new
 * StickerView over an imported, current or grey background. Stickers missing on disk are
 * downloaded off the main thread. Live stickers are unzipped into frames that animate on a GL
 * layer above the StickerView, and their first frame is placed as an ordinary sticker.
 */
package com.renmeria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.config.DiyWpaperConfigService;
import com.renmeria.gl.StickerRenderer;
import com.renmeria.loader.HttpCacheFactory;
import com.renmeria.loader.ImageImporter;
import com.renmeria.sticker.PlacedSticker;
import com.renmeria.sticker.ResourceItem;
import com.renmeria.sticker.StickerModel;
import com.renmeria.ui.DIYCropImageView;
import com.renmeria.ui.ImagePickRecycle;
import com.renmeria.ui.MaskingProgressView;
import com.renmeria.ui.StickerGLView;
import com.renmeria.ui.StickerView;
import com.renmeria.util.DimensUtil;
import com.renmeria.util.FullScreenDialog;
import com.renmeria.util.StickerFactory;
import com.renmeria.util.StickerZipExtractorTask;
import com.renmeria.util.WallpaperFiles;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The DIY wallpaper editor: a background and stickers picked from the synced catalogue, edited on
 * StickerView, a crop of the background, save and reopen. Extras: "diy_name" reopens a saved one;
 * a data Uri imports that image as the background.
 */
public class DiyWallpaperActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_DIY_NAME = "diy_name";

    FrameLayout canvas;
    StickerView stickerView;
    MaskingProgressView progressView;
    DIYCropImageView cropView;
    StickerGLView glView;
    StickerRenderer glRenderer;
    StickerFactory stickerFactory;
    OkHttpClient client;
    /**
     * The screen size in pixels, used as the size of every background, StickerView and GL layer
     * here.
     */
    int contentWidth;
    int contentHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_wallpaper);
        canvas = (FrameLayout) findViewById(R.id.diy_canvas);
        progressView = (MaskingProgressView) findViewById(R.id.diy_progress);
        cropView = (DIYCropImageView) findViewById(R.id.diy_crop_view);
        stickerFactory = new StickerFactory(this);
        contentWidth = DimensUtil.screenWidth(this);
        contentHeight = DimensUtil.screenHeight(this);

        String name = getIntent().getStringExtra(EXTRA_DIY_NAME);
        // A missing extra and a saved file that fails to open both fall back to a new composition.
        if (name == null || !openSaved(name)) {
            setStickerView(new StickerView(this, startBackground(getIntent().getData()), contentWidth, contentHeight));
        }

        ImagePickRecycle backgrounds = (ImagePickRecycle) findViewById(R.id.diy_backgrounds);
        backgrounds.setTab("wallpaper_tab");
        backgrounds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgrounds.setAdapter(new PickAdapter(WallpaperFiles.parseDiyWallpapers(
                WallpaperFiles.readTextFile(WallpaperFiles.wallpaperConfigPath)), false));

        // One picker offers both kinds of sticker: the static sticker list followed by the live
        // picture list.
        List<ResourceItem> stickers = new ArrayList<>(WallpaperFiles.parseLauncherStickers(
                WallpaperFiles.readTextFile(WallpaperFiles.stickerConfigPath)));
        stickers.addAll(WallpaperFiles.parseLauncherDynamicPics(
                WallpaperFiles.readTextFile(WallpaperFiles.dynamicPicConfigPath)));
        ImagePickRecycle stickerList = (ImagePickRecycle) findViewById(R.id.diy_stickers);
        stickerList.setTab("sticker_tab");
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new PickAdapter(stickers, true));

        findViewById(R.id.diy_crop).setOnClickListener(this);
        findViewById(R.id.diy_save).setOnClickListener(this);
        findViewById(R.id.diy_open).setOnClickListener(this);

        // The catalogue shown is the one synced last time; this asks for a newer one.
        DiyWpaperConfigService.requestConfigUpdate(this);
    }

    /**
     * An imported image, else the current wallpaper, else a plain grey.
     */
    private Bitmap startBackground(Uri data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            bitmap = WallpaperFiles.getCurrentWallpaper(this);
        } else {
            // Only an imported image is centre-cropped to the screen size; the current wallpaper
            // is used as returned.
            bitmap = WallpaperFiles.centerCropScale(bitmap, contentWidth, contentHeight);
        }
        if (bitmap == null) {
            // Last resort: a screen-sized grey bitmap, so the StickerView always has a background.
            bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
        }
        return bitmap;
    }

    private void setStickerView(StickerView view) {
        // The old view is removed first, so the canvas holds one StickerView at a time.
        if (stickerView != null) {
            canvas.removeView(stickerView);
        }
        stickerView = view;
        // Index 0 draws the StickerView beneath later children, such as the GL layer inserted at
        // index 1.
        canvas.addView(view, 0, new FrameLayout.LayoutParams(contentWidth, contentHeight));
    }

    /**
     * Reopens jsonDir/name; false when it can't be read.
     */
    boolean openSaved(String name) {
        try {
            // If fromFile throws, the current StickerView stays in place and false is returned.
            setStickerView(StickerView.fromFile(this, WallpaperFiles.jsonDir + File.separator + name, contentWidth, contentHeight));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.diy_crop) {
            toggleCrop((Button) v);
        } else if (id == R.id.diy_save) {
            try {
                // The name is diy_ plus the current time in milliseconds, so saves made in
                // different milliseconds get separate names.
                stickerView.saveToFile("diy_" + System.currentTimeMillis());
                Toast.makeText(this, R.string.diy_saved, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.diy_open) {
            List<String> saved = WallpaperFiles.listStaticWallpapers(false);
            // Only the first listed static wallpaper is reopened, by its base name. An empty list
            // and a failed open give the same toast.
            if (saved.isEmpty() || !openSaved(WallpaperFiles.fileBaseName(saved.get(0)))) {
                Toast.makeText(this, R.string.diy_nothing_saved, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First press shows the background in the crop window; the second applies the crop, keeps it
     * in cropDir and makes it the background.
     */
    private void toggleCrop(Button button) {
        // The crop view's visibility holds the toggle state: while it is hidden, the next press
        // starts cropping.
        if (cropView.getVisibility() != View.VISIBLE) {
            cropView.setBitmap(stickerView.getBackgroundBitmap());
            cropView.showOverlay();
            cropView.setVisibility(View.VISIBLE);
            button.setText(R.string.diy_crop_apply);
            return;
        }
        Bitmap cropped = cropView.getCroppedImage();
        cropView.hideOverlay();
        cropView.setVisibility(View.GONE);
        button.setText(R.string.diy_crop);
        // With no crop result the window still closes, and the background stays as it was.
        if (cropped == null) {
            return;
        }
        File file = new File(WallpaperFiles.cropDir, "crop_" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect. A failed write is only
            // logged, and the crop still becomes the background.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.setBackgroundBitmap(WallpaperFiles.centerCropScale(cropped, contentWidth, contentHeight));
    }

    void onBackgroundPicked(ResourceItem item) {
        ImageImporter.load(this, item.uri, stickerView, progressView);
    }

    /**
     * A static sticker is fetched once into stickerDir (its saved name is that file's name); a live
     * one is a zip of frames unpacked into liveStickerUnZipDir.
     */
    void onStickerPicked(final ResourceItem item) {
        // A non-null dynamicUrl marks a live sticker. Its zip goes to liveStickerZipDir under the
        // item name, while a static sticker is downloaded to its localUri.
        final boolean live = item.dynamicUrl != null;
        final File target = live
                ? new File(WallpaperFiles.liveStickerZipDir, item.name + ".zip")
                : new File(item.localUri);
        // An existing file counts as complete. download places a file at the target only by
        // renaming a finished .part file.
        if (target.exists()) {
            stickerReady(item, target);
            return;
        }
        final FullScreenDialog dialog = new FullScreenDialog(this, 0);
        dialog.show();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Live stickers fetch the zip from dynamicUrl; static ones fetch the image from
                // uri.
                return download(live ? item.dynamicUrl : item.uri, target);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // onPostExecute runs on the main thread, so the dialog and the StickerView can be
                // touched here.
                dialog.dismiss();
                if (ok) {
                    stickerReady(item, target);
                } else {
                    Toast.makeText(DiyWallpaperActivity.this, R.string.j, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    boolean download(String url, File target) {
        // The OkHttp client is built on first use and reused by later downloads.
        if (client == null) {
            client = HttpCacheFactory.createClient(this);
        }
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            target.getParentFile().mkdirs();
            // Writing to a .part file and renaming only at the end means an interrupted transfer
            // leaves nothing at the target path to pass the exists check.
            File part = new File(target.getPath() + ".part");
            FileOutputStream out = new FileOutputStream(part);
            // bytes() reads the whole body into memory before anything is written.
            out.write(response.body().bytes());
            out.close();
            return part.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void stickerReady(final ResourceItem item, File file) {
        if (item.dynamicUrl == null) {
            // A static sticker's saved name is its file name, e.g. cat.png.
            addSticker(BitmapFactory.decodeFile(file.getPath()), file.getName(), false);
            return;
        }
        final File frames = new File(WallpaperFiles.liveStickerUnZipDir, item.name);
        // Frames unpacked by an earlier pick are reused without unzipping again.
        if (frames.isDirectory()) {
            addLiveSticker(item.name);
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The live sticker is added once the extraction dialog is dismissed.
                addLiveSticker(item.name);
            }
        });
        dialog.show();
        StickerZipExtractorTask task = new StickerZipExtractorTask(file.getPath(), frames.getPath(), this);
        task.setProgressDialog(dialog);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The frames animate on the GL layer; the placed sticker (its first frame, kept in stickerDir
     * under the sticker's name so a reopen finds it) is what the user moves and what is saved.
     */
    void addLiveSticker(String name) {
        List<String> files = WallpaperFiles.listLiveStickerFiles(name);
        StickerModel model = new StickerModel(this);
        // Frames that fail to decode are skipped; if none decode, nothing is added.
        model.bitmaps.clear();
        for (String path : files) {
            Bitmap frame = BitmapFactory.decodeFile(path);
            if (frame != null) {
                model.bitmaps.add(frame);
            }
        }
        if (model.bitmaps.isEmpty()) {
            Toast.makeText(this, R.string.j, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap first = model.bitmaps.get(0);
        // E.g. a live sticker named heart keeps its first frame as stickerDir/heart.png.
        File still = new File(WallpaperFiles.stickerDir, name + ".png");
        still.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(still);
            first.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The GL view and renderer are created for the first live sticker and shared by every
        // later one. Index 1 places them right above the StickerView.
        if (glView == null) {
            glView = new StickerGLView(this);
            glRenderer = new StickerRenderer();
            glView.setRenderer(glRenderer);
            canvas.addView(glView, 1, new FrameLayout.LayoutParams(contentWidth, contentHeight));
        }
        glRenderer.addSprite(model);
        addSticker(first, still.getName(), true);
    }

    void addSticker(Bitmap bitmap, String name, boolean live) {
        // decodeFile returns null for an unreadable or undecodable file, which ends here with the
        // error toast.
        if (bitmap == null) {
            Toast.makeText(this, R.string.j, Toast.LENGTH_SHORT).show();
            return;
        }
        PlacedSticker sticker = stickerFactory.createSticker(this, bitmap, contentWidth, contentHeight);
        sticker.setName(name);
        sticker.setLiveSticker(live);
        stickerView.addSticker(sticker);
    }

    /**
     * One row of a picker: preview (a local copy if there is one) and name.
     */
    final class PickAdapter extends RecyclerView.Adapter<PickAdapter.Holder> {
        final List<ResourceItem> items;
        final boolean stickers;

        PickAdapter(List<ResourceItem> items, boolean stickers) {
            this.items = items;
            this.stickers = stickers;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.diy_pick_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final ResourceItem item = items.get(position);
            holder.name.setText(item.name);
            // A local copy, if present, is decoded for the preview. Otherwise the image is cleared
            // first, so a recycled row never keeps the previous item's picture. Picasso then loads
            // the thumbnail, or the full uri when there is no thumbnail.
            Bitmap preview = item.localUri != null ? WallpaperFiles.loadBitmap(item.localUri) : null;
            if (preview != null) {
                holder.image.setImageBitmap(preview);
            } else {
                holder.image.setImageDrawable(null);
                String url = item.thumbUri != null ? item.thumbUri : item.uri;
                if (url != null && url.length() > 0) {
                    Picasso.with(DiyWallpaperActivity.this).load(url).into(holder.image);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's stickers flag decides whether a tap adds a sticker or replaces
                    // the background.
                    if (stickers) {
                        onStickerPicked(item);
                    } else {
                        onBackgroundPicked(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView name;

            Holder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.diy_item_image);
                name = (TextView) view.findViewById(R.id.diy_item_name);
            }
        }
    }
}

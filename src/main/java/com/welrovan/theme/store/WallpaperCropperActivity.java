/*
 * Sets up the crop screen, picks the image source and loads it with WallpaperLoadTask. The size
 * group and the cancel and apply buttons each get their own listener, and ProgressToastHandler
 * serves as the handler. setLoading shows or hides the progress bar, and prepareBitmap scales a
 * crop to the screen height while keeping its aspect ratio.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import com.renmeria.ui.DIYCropImageView;
import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.WallpaperItem;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.progress.BitmapLoader;
import com.welrovan.theme.store.util.WallpaperFileUtils;

/**
 * Crops the image of WallpaperSetActivity to one screen or two screens wide and applies it (home,
 * lock or both from Nougat on). Source: extra "wallpaper_data" (its path or url) or the data Uri.
 */
public class WallpaperCropperActivity extends Activity {

    DIYCropImageView cropView;
    WallpaperManager wallpaperManager;
    Handler handler;
    String localWallpaper;
    WallpaperItem wallpaperData;
    RadioGroup sizeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_cropper);
        ScreenConfig.init(this);
        BitmapLoader.init(this);
        wallpaperManager = WallpaperManager.getInstance(this);
        handler = new ProgressToastHandler(this);
        cropView = (DIYCropImageView) findViewById(R.id.crop_view);
        sizeGroup = (RadioGroup) findViewById(R.id.size_group);
        sizeGroup.setOnCheckedChangeListener(new CropSizeCheckedListener(this));
        findViewById(R.id.crop_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.crop_apply).setOnClickListener(new CropApplyClickListener(this));

        Uri uri = getIntent().getData();
        wallpaperData = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
        // The extra wins over the data Uri, and its path wins over its url; localWallpaper is set
        // only when the data Uri is used.
        if (wallpaperData != null) {
            uri = Uri.parse(wallpaperData.path != null ? wallpaperData.path : wallpaperData.url);
        } else if (uri != null) {
            localWallpaper = WallpaperFileUtils.getRealPath(this, uri);
        }
        // With neither an extra nor a data Uri there is nothing to crop, so the screen closes.
        if (uri == null) {
            finish();
            return;
        }
        // The listener is attached above, so this check reaches CropSizeCheckedListener whenever
        // it changes the selection.
        sizeGroup.check(R.id.ad);
        new WallpaperLoadTask(this, this).execute(uri);
    }

    /**
     * The crop at screen height (its width then one or two screens, as the crop window's ratio).
     */
    static Bitmap prepareBitmap(Bitmap bitmap) {
        // Returned as is when it is null, when the screen height is not yet known, or when its
        // height already matches.
        if (bitmap == null || ScreenConfig.screenHeight <= 0 || bitmap.getHeight() == ScreenConfig.screenHeight) {
            return bitmap;
        }
        // The float cast keeps width times screen height from overflowing int; for example, a
        // 1080x1000 crop with a screen height of 2000 becomes 2160x2000.
        int width = Math.round((float) bitmap.getWidth() * ScreenConfig.screenHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, ScreenConfig.screenHeight, true);
    }

    void setLoading(boolean loading) {
        findViewById(R.id.progress_bar).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }
}

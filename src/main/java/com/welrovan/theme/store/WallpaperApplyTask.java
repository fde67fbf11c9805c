/*
 * Sets a cropped image as wallpaper in three phases. onPreExecute, on the UI thread, shows the
 * progress bar, records the click event and captures the cropped bitmap and the checked size
 * option. doInBackground sizes, prepares and applies the bitmap for the requested targets, then
 * marks or saves it. onPostExecute hides the progress bar whatever the outcome. Success and
 * failure toasts go through the activity's handler as messages 1002 and 1001.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.DpUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.io.IOException;

final class  WallpaperApplyTask extends AsyncTask<Object, Object, Boolean> {
    final WallpaperCropperActivity activity;
    public Context context;
    ProgressBar progressBar;
    /**
     * Stays -1 when no size option is read; then no desired dimensions are suggested and the point
     * passed on is null.
     */
    int selectedId = -1;
    /**
     * A WallpaperManager flag set: FLAG_SYSTEM, FLAG_LOCK, or both combined.
     */
    public int mode;
    Bitmap bitmap = null;

    public WallpaperApplyTask(final WallpaperCropperActivity activity, final Context context, final int mode) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            PointF point = null;
            if (this.selectedId == R.id.ad) {
                point = new PointF(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                WallpaperUtils.saveWallpaperSize(this.activity.getApplicationContext());
            } else if (this.selectedId == R.id.aa) {
                // Double width, so 1080 x 1920 becomes 2160 x 1920.
                point = new PointF((float) (ScreenConfig.screenWidth * 2), (float) ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                WallpaperUtils.saveWallpaperSize(this.activity.getApplicationContext());
            }
            this.bitmap = WallpaperCropperActivity.prepareBitmap(this.bitmap);
            // FLAG_SYSTEM | FLAG_LOCK is 3. setBitmap writes the home screen, and from Nougat the
            // lock screen too; then the lock screen is set again with the chosen point.
            if (this.mode == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK)) {
                this.activity.wallpaperManager.setBitmap(this.bitmap);
                WallpaperUtils.setWallpaperForTarget(this.activity, this.bitmap, point, WallpaperManager.FLAG_LOCK);
            } else if (this.mode == WallpaperManager.FLAG_SYSTEM) {
                // From Nougat on the one-argument call would set the lock screen too.
                if (DpUtils.isAtLeastNougat())
                    this.activity.wallpaperManager.setBitmap(this.bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                else
                    this.activity.wallpaperManager.setBitmap(this.bitmap);
            } else {
                // Any other mode, such as FLAG_LOCK alone, goes straight to the helper with the
                // chosen point.
                WallpaperUtils.setWallpaperForTarget(this.activity, this.bitmap, point, this.mode);
            }
            if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(1002);
            }
            // A local wallpaper is marked applied; for a store wallpaper, the prepared bitmap is
            // saved under its name instead.
            if (this.activity.localWallpaper != null) {
                WallpaperSetActivity.markApplied(this.activity, this.activity.localWallpaper);
            } else if (this.activity.wallpaperData != null) {
                WallpaperSetActivity.saveBitmap(this.bitmap, this.activity.wallpaperData.name);
            }
            return true;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
            this.activity.handler.sendEmptyMessage(1001);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar = (ProgressBar) this.activity.findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.activity.localWallpaper == null) {
            MobclickThemeReceiver.sendEvent(this.activity.getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        } else {
            MobclickThemeReceiver.sendEvent(this.activity.getApplicationContext(), "theme_mine_click_set_wallpaper");
        }
        // If cropping throws, bitmap stays null and selectedId stays -1, while the background
        // phase still runs.
        try {
            this.bitmap = this.activity.cropView.getCroppedImage();
            this.selectedId = this.activity.sizeGroup.getCheckedRadioButtonId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

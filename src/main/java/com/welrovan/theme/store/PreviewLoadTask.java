/*
 * Sets the wallpaper from an image file on a background thread, then refreshes the activity that
 * started the task. The activity is held only through a weak reference. Both doInBackground and
 * onPostExecute check it for null or finishing, so a closed screen is neither used nor refreshed.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.lang.ref.WeakReference;

final class PreviewLoadTask extends AsyncTask<String, Void, Void> {
    private WeakReference<ThemeDownloadActivity> activityRef;

    private PreviewLoadTask(ThemeDownloadActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    PreviewLoadTask(ThemeDownloadActivity activity, byte marker) {
        this(activity);
    }

    protected final Void doInBackground(String[] imagePaths) {
        ThemeDownloadActivity activity = this.activityRef.get();
        if (!(activity == null || activity.isFinishing())) {
            // Only the first path is read, so execute must be given at least one.
            String imagePath = imagePaths[0];
            Bitmap oriImage = BitmapUtils.decodeFile(imagePath);
            // A file that cannot be decoded leaves the wallpaper as it was, but onPostExecute
            // still refreshes the activity.
            if (oriImage == null) {
                return null;
            }
            activity.getResources();
            PointF realScreenSize = WallpaperUtils.getRealScreenSize((WindowManager) activity.getSystemService("window"));
            WallpaperUtils.setWallpaper(activity, WallpaperUtils.scaleBitmapToFit(oriImage, realScreenSize, null), realScreenSize);
            WallpaperUtils.saveWallpaperDimension(activity, imagePath, realScreenSize);
            WallpaperUtils.sendSaveDimensionBroadcast(activity);
        }
        return null;
    }

    protected final void onPostExecute(Void result) {
        ThemeDownloadActivity activity = this.activityRef.get();
        if (!(activity == null || activity.isFinishing())) {
            activity.refresh();
            super.onPostExecute(result);
        }
    }
}

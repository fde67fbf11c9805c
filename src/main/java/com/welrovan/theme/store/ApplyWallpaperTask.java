/*
 * Built by the set dialog's listener with a WallpaperManager flag set. It disables the aL view,
 * runs the activity's setHelper with that mode on a worker thread, then enables aL again and shows
 * a toast.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.R;

/**
 * Sets the previewed image as the wallpaper of the chosen screens (WallpaperManager flags) off the
 * main thread, then reports the outcome.
 */
final class ApplyWallpaperTask extends AsyncTask<Void, Void, Boolean> {
    final WallpaperSetActivity activity;
    final Context context;
    final int mode;

    ApplyWallpaperTask(WallpaperSetActivity activity, Context context, int mode) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        // Disabling aL blocks a second apply while this one runs; onPostExecute enables it again
        // on success and on failure.
        activity.findViewById(R.id.aL).setEnabled(false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.setHelper.apply(mode);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        activity.findViewById(R.id.aL).setEnabled(true);
        Toast.makeText(context.getApplicationContext(), done ? R.string.set_wallpaper_done : R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        // Only success returns RESULT_OK and closes the screen; after a failure the user stays and
        // can try again.
        if (done) {
            activity.setResult(WallpaperSetActivity.RESULT_OK);
            activity.finish();
        }
    }
}

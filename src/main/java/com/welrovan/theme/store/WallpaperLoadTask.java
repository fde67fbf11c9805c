/*
 * Loads the image at the first Uri through BitmapLoader off the UI thread and hands it to the
 * activity's cropView. The activity's loading state is on from onPreExecute until onPostExecute.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welrovan.theme.store.progress.BitmapLoader;

import java.io.IOException;

final class WallpaperLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    final WallpaperCropperActivity activity;
    public Context context;

    public WallpaperLoadTask(WallpaperCropperActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Returns null on I/O failure; on running out of memory it also finishes the activity.
     */
    private Bitmap loadBitmap(Uri... params) {
        Bitmap res = null;
        try {
            res = BitmapLoader.instance.load(params[0]).getBitmap();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            this.activity.finish();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return res;
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null result, from either failure, closes the activity with a long toast; loading is
        // switched off in both cases.
        if (bitmap != null) {
            this.activity.cropView.setBitmap(bitmap);
        } else {
            this.activity.finish();
            Toast.makeText(this.context, "К сожалению! Время вышло, попробуйте еще раз, пожалуйста!", Toast.LENGTH_LONG).show();
        }
        this.activity.setLoading(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.setLoading(true);
    }
}

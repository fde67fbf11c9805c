/*
 * Streams the URL given to execute into zipFile on a background thread and reports whole-percent
 * progress to ThemeDownloadActivity on the main thread. When it finishes, it deletes the file if
 * any step failed, then passes the result and the file to onDownloadDone.
 */
package com.welrovan.theme.store;

import android.os.AsyncTask;

import com.welrovan.theme.store.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a theme zip for ThemeDownloadActivity with progress; a failed download leaves no file.
 */
final class ThemeDownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final ThemeDownloadActivity activity;
    private final File zipFile;

    ThemeDownloadTask(ThemeDownloadActivity activity, File zipFile) {
        this.activity = activity;
        this.zipFile = zipFile;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 answer fails before the file is opened, yet onPostExecute still deletes
            // zipFile, so an older file at that path is removed too.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            long total = conn.getContentLength();
            // Creates the target folder first so that FileOutputStream does not fail on a missing
            // directory.
            zipFile.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(zipFile);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // done is a long, so done * 100 cannot overflow; for example, 50000 of 200000
                    // bytes gives 25.
                    publishProgress((int) (done * 100 / total));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        activity.onDownloadProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (!ok) {
            zipFile.delete();
        }
        activity.onDownloadDone(ok, zipFile);
    }
}

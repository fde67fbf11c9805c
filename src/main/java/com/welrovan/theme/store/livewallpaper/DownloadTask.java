/*
 * Runs a download-then-unpack job on an AsyncTask worker thread: doInBackground fetches the zip to
 * downloadDir/fileName, unpacks it into extractDir and deletes the zip however it ends.
 * Cancellation is checked while copying and between entries. The result goes to the callback in
 * onPostExecute, so setCallback must be called before execute for it to be heard.
 */
package com.welrovan.theme.store.livewallpaper;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads a wallpaper zip into downloadDir, unpacks it into extractDir and removes the zip, then
 * reports to the callback on the UI thread.
 */
final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private final String url;
    private final String downloadDir;
    private final String extractDir;
    private final String fileName;
    private DownloadCallback callback;

    DownloadTask(String url, String downloadDir, String extractDir, String fileName) {
        this.url = url;
        this.downloadDir = downloadDir;
        this.extractDir = extractDir;
        this.fileName = fileName;
    }

    final void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        File zip = new File(downloadDir, fileName);
        try {
            // getParentFile is downloadDir, so the folder exists before the zip is written.
            zip.getParentFile().mkdirs();
            download(zip);
            // A cancel stops copy early and leaves a partial zip; it is reported as failure and
            // deleted below.
            if (isCancelled()) {
                return false;
            }
            extract(zip, new File(extractDir));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure, so no zip is left behind.
            zip.delete();
        }
    }

    private void download(File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            // Any status other than 200 fails, so an error page is never saved as the zip.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void extract(File zip, File targetDir) throws IOException {
        // The trailing separator makes the prefix test exact: with base /a/b/, an entry that
        // resolves to /a/bc is rejected.
        String base = targetDir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                // An entry such as ../x fails the whole extraction, but entries written before it
                // stay on disk.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
                if (isCancelled()) {
                    // A cut-off file would pass as unpacked on the next tap.
                    out.delete();
                    return;
                }
            }
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // The cancel check runs after each read, so the chunk read at the moment of cancelling is
        // not written.
        while ((count = in.read(buffer)) != -1 && !isCancelled()) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * AsyncTask calls this on the UI thread only when the task was not cancelled, so a cancelled
     * task tells the callback nothing.
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        if (callback == null) {
            return;
        }
        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}

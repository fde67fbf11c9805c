/*
 * Downloads one URL into directory/fileName in the background and returns true when the file is
 * present afterwards. The constructor prepares the directory; doInBackground then skips any
 * transfer for a file that already exists, refuses names that resolve outside the directory, and
 * copies the body in 1 KB chunks while publishing percent progress. On any exception the partial
 * file is deleted and false is returned. The onPostExecute and onProgressUpdate overrides only
 * defer to AsyncTask.
 */
package com.welrovan.theme.store.livewallpaper;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private String url;
    private String directory;
    private String fileName;

    public FileDownloadTask(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;

        // The directory is made at construction, with any missing parents, so the file can be
        // created later in the background.
        File file = new File(this.directory);
        if (! file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return downloadFile();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    private Boolean downloadFile() {
        File file = new File(directory + File.separator + fileName);

        // An existing file counts as a finished download and returns true with no network access.
        if (! file.exists()) {
            try {
                // A fileName such as "../x" would resolve outside the download directory, so it is
                // rejected before anything is fetched.
                if (! isInside(new File(directory + File.separator), file)) {
                    return false;
                }
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.connect();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                int lengthOfFile = connection.getContentLength();

                file.createNewFile();
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                int total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Example: 51200 of 102400 bytes gives 50. getContentLength is -1 when the
                    // server sends no length, giving a negative percent; a length of 0 throws
                    // ArithmeticException, which the catch turns into a deleted file and false.
                    int percent = total * 100 / lengthOfFile;
                    publishProgress(percent);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // a partial file would pass the exists check of the next attempt as complete
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved first; the added
     * trailing separator stops a sibling like "/data/dir2" passing for base "/data/dir".
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (! basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}

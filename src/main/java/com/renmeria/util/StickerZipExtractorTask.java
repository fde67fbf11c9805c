/*
 * Unpacks a zip archive into a target folder on a background thread and reports progress to an
 * optional ProgressDialog. extractZip first sums the entries' uncompressed sizes and publishes
 * that as the dialog maximum. Each file is then written through ProgressFileOutputStream, which
 * adds to the shared extractedBytes counter and publishes the running total. Each entry's path is
 * checked against the target folder before anything is written for it. When the task finishes, a
 * "%20" in the folder name is turned into a space and the dialog is dismissed.
 */
package com.renmeria.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import com.c.analytics.AnalyticsApi;

/**
 * 贴纸 zip 解压任务。
 * 每次创建对象都会检查目标文件夹是否创建。
 */
public final class StickerZipExtractorTask extends AsyncTask<Object, Object, Object> {

    private String logTag = "StickerZipExtractorTaskUtil";

    /**
     * Cast from the constructor's context, so callers must pass an Activity; it is used only for
     * the analytics event.
     */
    private Activity activity;

    private File zipFile, targetDir;
    private ProgressDialog progressDialog;
    /**
     * Cumulative across all entries and never reset; package-private so ProgressFileOutputStream
     * can add to it from the worker thread.
     */
    int extractedBytes = 0; // 进度表


    /**
     * Creates the target folder at once, before execute; a failure is only logged and extraction
     * is still attempted.
     */
    public StickerZipExtractorTask(String zipFile, String targetDir, Context context) {

        this.zipFile = new File(zipFile);
        this.targetDir = new File(targetDir);

        if (!this.targetDir.exists() && !this.targetDir.mkdirs()) {
            Log.e(logTag, "Failed to make directories:" + this.targetDir.getAbsolutePath());
        }
        this.activity = (Activity)context;
    }

    /**
     * Shows the extraction: its maximum is the unpacked size, its progress the bytes written; it is
     * dismissed when the task ends.
     */
    public final void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (progressDialog == null) {
            return;
        }
        // The first report is (0, total size); the others carry the bytes written so far.
        if (values.length > 1) {
            progressDialog.setMax((Integer) values[1]);
        }
        progressDialog.setProgress((Integer) values[0]);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The Long byte count returned here reaches onPostExecute, which does not use it.
        return extractZip();
    }

    // 供 ProgressFileOutputStream 上报进度
    void publishExtractProgress(Integer... values) {
        // Needed because publishProgress is protected and ProgressFileOutputStream, outside
        // AsyncTask's subclasses, cannot call it directly.
        publishProgress(values);
    }

    private long extractZip() {
        // Sum of copyStream counts; after an error it holds only the files finished before it.
        long extractedSize = 0L;
        Enumeration<? extends ZipEntry> entries;
        ZipFile zip = null;

        try {
            zip = new ZipFile(zipFile);
            // Entries of unknown size add nothing, so the dialog maximum can fall short of the
            // bytes actually written.
            long uncompressedSize = totalZipSize(zip);

            // show progress
            publishProgress(new Integer[]{0, (int) uncompressedSize});


            // totalZipSize already walked the entries once; this second enumeration does the
            // writing.
            entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // 路径安全检查 fortify
                File file = new File(targetDir, entry.getName());
                try {
                    // 其中 targetDir是你要解压的文件的目标路径
                    String path = targetDir.getPath();
                    // Canonical paths resolve ".." and links, so an entry whose path leaves
                    // targetDir (or lands in a sibling folder sharing its name as a prefix) fails.
                    String canonicalizationPath = new File(path).getCanonicalPath();
                    String targetEntryPath = file.getCanonicalPath();

                    if (!targetEntryPath.equals(canonicalizationPath) && !targetEntryPath.startsWith(canonicalizationPath + File.separator)) {
                        throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s",targetEntryPath));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A rejected entry ends the whole loop; files already written stay on disk.
                    break;
                }

                // Directory entries create nothing themselves; folders appear when a file inside
                // them needs its parent.
                if (!entry.isDirectory()) {
                    File outFile = new File(targetDir, entry.getName());
                    if (!outFile.getParentFile().exists()) {
                        Log.e(logTag, "make=" + outFile.getParentFile().getAbsolutePath());
                        outFile.getParentFile().mkdirs(); // 递归创建文件夹
                    }
                    OutputStream out = new ProgressFileOutputStream(this, outFile);
                    try {
                        extractedSize += copyStream(zip.getInputStream(entry), out);
                    } catch (IOException e) {
                        // A failed copy stops the extraction, and its truncated file is not kept.
                        outFile.delete();
                        throw e;
                    }
                    out.close();
                }
            } // end of while


        } catch (ZipException e) {
            // Open and read failures are printed and the partial size is returned; the task still
            // completes normally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            try {
                // zip is still null if the ZipFile constructor threw; the inner catch absorbs the
                // resulting exception.
                AnalyticsApi.onEvent(activity ,"zip格式转换有问题 " + zip.getName());
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            e.printStackTrace();
        } finally {
            // Closed here whether extraction finished, broke out or failed.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return extractedSize;
    }


    /**
     * Returns the bytes copied as an int. A read or write error is thrown on, and both streams are
     * closed either way.
     */
    private static int copyStream(InputStream instream, OutputStream outstream) throws IOException {
        // Reads in chunks of up to 8 KiB, so ProgressFileOutputStream receives blocks of at most
        // that size and progress advances in those steps.
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream in = new BufferedInputStream(instream, 8 * 1024);
        BufferedOutputStream out = new BufferedOutputStream(outstream, 8 * 1024);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8 * 1024)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }


    /**
     * 获取压缩包大小
     */
    private static long totalZipSize(ZipFile zip) {
        // Entries reporting an unknown size (-1) are skipped rather than subtracted.
        long size = 0;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0) {
                size += entry.getSize();
            }
        }
        return size;
    }
    @Override
    protected void onPostExecute(Object result) {
        // Only the last path segment is checked: stickers/cat%20pack becomes stickers/cat pack; a
        // failed rename is ignored.
        if (targetDir.getName().contains("%20")) {
            String name = targetDir.getName().replace("%20", " ");
            File dir = new File(targetDir.getParent(), name);
            this.targetDir.renameTo(dir);
        }

        this.isCancelled();
        // The dialog is dismissed even when extraction stopped early.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Runs on a worker thread to make sure the folder-to-package database file is in place. It then
 * loads the folder map into FileListFragment's static field and asks the fragment to refresh its
 * list on the UI thread. An existing database file is left untouched.
 */
package com.calvetec.clean;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DatabaseLoadTask implements Runnable {
    final FileListFragment fragment;

    DatabaseLoadTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Context context = this.fragment.hostActivity.getApplicationContext();
        copyDatabase(context);
        // Replaces the static map as a whole. loadFolderMap filters against installedPackages,
        // which onCreateView sets before starting this thread.
        FileListFragment.folderMap = this.fragment.loadFolderMap();
        // refreshAdapter posts the notify to the UI thread, because this code runs on a worker
        // thread.
        this.fragment.refreshAdapter();
    }

    //数据库不存在时从assets复制
    private static void copyDatabase(Context context) {
        File dbDir = context.getDatabasePath("app_dir.db").getParentFile();
        if (!dbDir.exists()) {
            try {
                dbDir.mkdir();
            } catch (Exception e) {
                Log.e("FileViewFragment", "--->" + "创建数据库目录失败");
                e.printStackTrace();
            }
        }
        File dbFile = new File(dbDir, "app_dir.db");
        if (!dbFile.exists()) {
            // An older database file with a different name is removed before the new one is
            // copied.
            File oldDb = new File(dbDir, "folder_app.db");
            if (oldDb.exists()) {
                oldDb.delete();
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                dbFile.createNewFile();
                is = context.getAssets().open("app_dir.db", 0);
                fos = new FileOutputStream(dbFile);
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks; for example, a 2500-byte asset is written as 1024,
                // 1024 and then 452 bytes.
                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty or partial copy is removed so the next run copies again.
                dbFile.delete();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

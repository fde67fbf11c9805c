package com.welrovan.theme.store.util;

import android.os.Environment;

import java.io.File;

/**
 * Theme files: each downloaded theme is a folder (and its zip) under themeDir.
 */
public final class FileUtils {

    /** Folder of the downloaded themes, ending with a separator. */
    public static String themeDir = themeRoot();

    /**
     * Read again on each call, so init() can pick up a changed storage root. The trailing
     * separator lets names be appended directly.
     */
    static String themeRoot() {
        return Environment.getExternalStorageDirectory().getPath() + "/Launcher/theme/";
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        File dir = new File(path);
        // listFiles gives null when the path is not a readable folder. Then only the delete of the
        // path itself is tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        // A folder deletes only once it is empty, so this runs after its children. Failed deletes
        // are ignored.
        dir.delete();
    }
}

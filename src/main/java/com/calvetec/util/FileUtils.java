package com.calvetec.util;

import android.os.Environment;

import com.calvetec.filebrowser.FileItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Path and listing helpers of the file browser (not the junk cleaner's cache.FileUtils).
 */
public final class FileUtils {

    /**
     * Absolute path of the primary external storage; the browser's listings start here.
     */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The storage root can be read (it is mounted and access is granted). */
    public static boolean isStorageAvailable() {
        File root = new File(getStorageRoot());
        return root.isDirectory() && root.canRead();
    }

    /** A plain file or a folder (not a device, pipe or dangling link). */
    public static boolean isNormalFile(String path) {
        File file = new File(path);
        return file.isFile() || file.isDirectory();
    }

    /** Entries the user may not read are left out of the list. */
    public static boolean shouldShowFile(String path) {
        return new File(path).canRead();
    }

    /**
     * A folder gets the number of children the filter passes, or 0 when it cannot be listed (list
     * gives null). A file gets its size in bytes instead.
     */
    public static FileItem getFileInfo(File file, FilenameFilter filter, boolean showHidden) {
        FileItem item = new FileItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.isDirectory = file.isDirectory();
        item.isHidden = file.isHidden();
        item.lastModified = file.lastModified();
        if (item.isDirectory) {
            String[] children = file.list(filter);
            item.childCount = children == null ? 0 : children.length;
        } else {
            item.size = file.length();
        }
        return item;
    }

    /** "/a/b" gives "/", "/a", "/a/b": one path per breadcrumb. */
    public static List<String> splitPath(String path) {
        // Null gives an empty list. Any other path starts with "/", so "" and "/" both give just
        // "/".
        List<String> result = new ArrayList<>();
        if (path == null) {
            return result;
        }
        result.add("/");
        StringBuilder current = new StringBuilder();
        // Empty parts from leading, doubled or trailing slashes are skipped: "//a/" gives "/",
        // "/a".
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                current.append('/').append(part);
                result.add(current.toString());
            }
        }
        return result;
    }

    public static String getName(String path) {
        // The root is named "/" because File.getName gives "" for it.
        if (path == null || path.equals("/")) {
            return "/";
        }
        return new File(path).getName();
    }
}

/*
 * Builds the list of storage mount paths afresh on each call: the primary external storage
 * directory first, then every directory directly under /storage except emulated, self and the
 * primary path. One shared instance is created lazily under the class lock, and getStorageInfo
 * returns the entry after the primary.
 */
package com.calvetec.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the device's storage roots: the primary one first, then removable ones under /storage.
 */
public final class StorageLocator {
    private static StorageLocator instance;

    public static synchronized StorageLocator getInstance() {
        if (instance == null) {
            instance = new StorageLocator();
        }
        return instance;
    }

    /**
     * The secondary (removable) storage; throws ArrayIndexOutOfBoundsException when there is none.
     */
    public StorageInfo getStorageInfo() {
        return getStorageRoots()[1];
    }

    StorageInfo[] getStorageRoots() {
        List<StorageInfo> roots = new ArrayList<>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        roots.add(new StorageInfo(primary));
        // listFiles gives null when /storage cannot be listed, and then only the primary root is
        // returned.
        File[] mounts = new File("/storage").listFiles();
        if (mounts != null) {
            for (File mount : mounts) {
                String name = mount.getName();
                if (mount.isDirectory() && !"emulated".equals(name) && !"self".equals(name)
                        && !mount.getAbsolutePath().equals(primary)) {
                    roots.add(new StorageInfo(mount.getAbsolutePath()));
                }
            }
        }
        return roots.toArray(new StorageInfo[0]);
    }
}

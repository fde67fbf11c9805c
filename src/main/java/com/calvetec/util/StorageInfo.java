package com.calvetec.util;

/**
 * One storage root (its mount path).
 */
public final class StorageInfo {
    /**
     * Absolute mount path, as StorageLocator found it.
     */
    private final String path;

    public StorageInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

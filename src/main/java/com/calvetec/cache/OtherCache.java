package com.calvetec.cache;

/**
 * One cache folder (or file) of another app, as listed in the cache database: the app's name, its
 * package, the path relative to the storage root and the bytes found there.
 */
public final class OtherCache {

    private final String name;
    private final String packageName;
    /**
     * Relative to the storage root; ClearTask prepends externalRoot before deleting.
     */
    private final String path;
    private final long size;

    public OtherCache(String name, String packageName, String path, long size) {
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.size = size;
    }

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getPath() {
        return path;
    }

    public final long getSize() {
        return size;
    }

    /**
     * One entry stands for one path, so its total is its own size.
     */
    public final long getTotalSize() {
        // Same as getSize().
        return size;
    }
}

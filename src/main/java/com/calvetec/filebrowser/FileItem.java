package com.calvetec.filebrowser;

/**
 * One entry of a listed folder.
 */
public final class FileItem {
    public String name;
    public String path;
    public boolean isDirectory;
    public boolean isHidden;
    /**
     * In bytes; shown only for files.
     */
    public long size;
    /**
     * Milliseconds, shown by FileAdapter as a date in the device format.
     */
    public long lastModified;
    /** Entries shown inside a folder; 0 for files. */
    public int childCount;
}

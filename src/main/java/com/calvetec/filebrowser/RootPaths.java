package com.calvetec.filebrowser;

/**
 * Roots the navigator may browse under.
 */
public enum RootPaths {
    /** The whole file system. */
    DEFAULT("/");

    public final String path;

    RootPaths(String path) {
        this.path = path;
    }
}

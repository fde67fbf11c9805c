package com.calvetec.filebrowser;

/**
 * The file browser's settings in memory (FileListFragment loads them from the default prefs).
 */
public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();
    /**
     * False until loaded, so names starting with a dot stay hidden by default.
     */
    private boolean showDotAndHiddenFiles;

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public final boolean isShowDotAndHiddenFiles() {
        return showDotAndHiddenFiles;
    }

    public final void setShowDotAndHiddenFiles(boolean show) {
        this.showDotAndHiddenFiles = show;
    }
}

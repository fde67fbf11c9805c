package com.calvetec.filebrowser;

import android.content.Context;

import java.io.FilenameFilter;

/**
 * Leaves out names starting with a dot unless the showDotAndHiddenFiles setting is on.
 */
public final class HiddenFileFilter {
    private final Context context;

    public HiddenFileFilter(Context context) {
        this.context = context;
    }

    public final FilenameFilter getFilter() {
        // The setting is read on every name, so a change applies to the next listing without a new
        // filter.
        return (dir, name) -> Preferences.getInstance().isShowDotAndHiddenFiles() || !name.startsWith(".");
    }
}

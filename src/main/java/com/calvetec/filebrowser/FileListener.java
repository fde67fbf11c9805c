package com.calvetec.filebrowser;

import android.content.Context;
import android.view.View;

/**
 * Host of a FileNavigator: gives it its context and views and loads each path it goes to.
 */
public interface FileListener {
    Context getContext();

    View findView(int id);

    /**
     * Called with each new path and the sorter its entries are ordered with.
     */
    boolean onPathChanged(String path, SortProvider sortProvider);
}

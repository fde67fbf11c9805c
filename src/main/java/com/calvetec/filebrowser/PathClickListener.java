package com.calvetec.filebrowser;

import android.view.View;

/**
 * Tap on a breadcrumb: goes to the folder the crumb is tagged with.
 */
final class PathClickListener implements View.OnClickListener {
    final FileNavigator navigator;

    PathClickListener(FileNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        // Each crumb's tag must hold its folder path as a String.
        navigator.setCurrentPath((String) v.getTag());
        // Crumbs are rebuilt after the path changes, so they show the new folder.
        navigator.refreshBreadcrumbs();
    }
}

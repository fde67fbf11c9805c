package com.calvetec.filebrowser;

import android.view.View;

/**
 * Scrolls the breadcrumb bar to its end, so the current folder's crumb shows.
 */
final class ScrollRunnable implements Runnable {
    final FileNavigator navigator;

    ScrollRunnable(FileNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void run() {
        // Only right after layout does this reach the newest crumb; before it the bar still has
        // its old width.
        navigator.breadcrumbScroll.fullScroll(View.FOCUS_RIGHT);
    }
}

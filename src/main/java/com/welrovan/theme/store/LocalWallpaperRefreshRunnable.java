/*
 * Runs loadThemes and then cacheWallpapers on the given view, in that order, on whichever thread
 * runs it.
 */
package com.welrovan.theme.store;

final class LocalWallpaperRefreshRunnable implements Runnable {
    final WallpaperLocalView view;

    LocalWallpaperRefreshRunnable(WallpaperLocalView view) {
        this.view = view;
    }

    public final void run() {
        this.view.loadThemes();
        this.view.cacheWallpapers();
    }
}

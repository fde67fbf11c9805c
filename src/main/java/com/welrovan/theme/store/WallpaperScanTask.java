package com.welrovan.theme.store;

/**
 * Background scan of MineWallpaperView: the installed theme apps, then their wallpapers into the
 * cache folder.
 */
final class WallpaperScanTask implements Runnable {
    private final MineWallpaperView view;

    WallpaperScanTask(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MineWallpaperView.loadThemeApps(view);
        // Runs second, because the wallpapers are cached from the theme apps that the previous
        // call loaded.
        MineWallpaperView.cacheThemeWallpapers(view);
    }
}

package com.welrovan.theme.store;

final class LocalWallpaperRefreshRunnable implements Runnable {
    final WallpaperLocalView view;

    LocalWallpaperRefreshRunnable(WallpaperLocalView view) {
        this.view = view;
    }

    public final void run() {
        WallpaperLocalView.access$3200(this.view);
        WallpaperLocalView.access$3300(this.view);
    }
}

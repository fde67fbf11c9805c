/*
 * Completes a water ripple download: both the background and foreground files must exist under
 * WallpaperFileHelper.DIR, and only then are their relative names passed to WallpaperSetter; if
 * either is absent nothing is applied.
 */
package com.welrovan.theme.store.livewallpaper;

import java.io.File;

final class WaterRippleRunnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    WaterRippleRunnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String backgroundPath = wallpaper.getFileName();
        String foregroundPath = wallpaper.getSecondaryFileName();
        File file1 = new File(WallpaperFileHelper.DIR + File.separator + backgroundPath);
        File file2 = new File(WallpaperFileHelper.DIR + File.separator + foregroundPath);

        if (file1.exists() && file2.exists()) {
            WallpaperSetter.setWaterRippleWallpaper(adapter.context, backgroundPath, foregroundPath);
        }
    }
}

/*
 * Runs after a bezier clock download succeeds: if the item's file name now names an existing file,
 * as given and not under WallpaperFileHelper.DIR, that path is saved and the bezier clock live
 * wallpaper service is set; otherwise nothing happens.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;

import java.io.File;

final class BezierRunnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    BezierRunnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String configPath = wallpaper.getFileName();
        File configFile = new File(configPath);
        if (configFile.exists()) {
            WallpaperSetter.saveBezierClockPath(adapter.context, configPath);
            WallpaperSetter.setLiveWallpaper(adapter.context, BezierWallpaperService.class);
        }
    }
}

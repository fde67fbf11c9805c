/*
 * Follow-up for a hypnotic clock download: when the item's file name, used as given, points to an
 * existing file, that path is stored and the Clock2 live wallpaper service is selected; a missing
 * file makes it a no-op.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;

import java.io.File;

final class Clock2Runnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    Clock2Runnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String configPath = wallpaper.getFileName();
        if (new File(configPath).exists()) {
            WallpaperSetter.saveHypnoClockPath(adapter.context, configPath);
            WallpaperSetter.setLiveWallpaper(adapter.context, Clock2WallpaperService.class);
        }
    }
}

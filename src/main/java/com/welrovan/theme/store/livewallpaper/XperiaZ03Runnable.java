/*
 * Runs after an xperiaz03 download succeeds: it looks for the item's file under
 * WallpaperFileHelper.DIR and, if present, saves the relative name and sets the XperiaZ03 live
 * wallpaper service; otherwise nothing happens.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import java.io.File;

final class XperiaZ03Runnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    XperiaZ03Runnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String xperiaZ03Filepath = wallpaper.getFileName();
        File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ03Filepath);
        if (file.exists()) {
            WallpaperSetter.saveXperiaZ03Path(adapter.context, xperiaZ03Filepath);
            WallpaperSetter.setLiveWallpaper(adapter.context, XperiaZ03WallpaperServices.class);
        }
    }
}

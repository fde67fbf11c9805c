/*
 * Runs after an xperiaz02 download succeeds: it looks for the item's file under
 * WallpaperFileHelper.DIR and, if present, saves the relative name and sets the XperiaZ02 live
 * wallpaper service; otherwise nothing happens.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;

import java.io.File;

final class XperiaZ02Runnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    XperiaZ02Runnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String xperiaZ02Filepath = wallpaper.getFileName();
        File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ02Filepath);
        if (file.exists()) {
            WallpaperSetter.saveXperiaZ02Path(adapter.context, xperiaZ02Filepath);
            WallpaperSetter.setLiveWallpaper(adapter.context, XperiaZ02WallpaperServices.class);
        }
    }
}

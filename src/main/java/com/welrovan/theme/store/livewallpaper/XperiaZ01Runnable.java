/*
 * Runs after an xperiaz01 download succeeds: it looks for the item's file under
 * WallpaperFileHelper.DIR and, if present, saves the relative name and sets the XperiaZ01 live
 * wallpaper service; otherwise nothing happens.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;

import java.io.File;

final class XperiaZ01Runnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    XperiaZ01Runnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String xperiaZ01Filepath = wallpaper.getFileName();
        File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ01Filepath);
        if (file.exists()) {
            WallpaperSetter.saveXperiaZ01Path(adapter.context, xperiaZ01Filepath);
            WallpaperSetter.setLiveWallpaper(adapter.context, XperiaZ01WallpaperServices.class);
        }
    }
}

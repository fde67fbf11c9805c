/*
 * Applies a particle wallpaper after its download: the item's file name is resolved under
 * WallpaperFileHelper.DIR, and only if that file exists is the relative name, not the full path,
 * saved before the particle service is set.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;

import java.io.File;

final class ParticleRunnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    ParticleRunnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String backgroundPath = wallpaper.getFileName();
        File file = new File(WallpaperFileHelper.DIR + File.separator + backgroundPath);

        if (file.exists()) {
            WallpaperSetter.saveParticlePath(adapter.context, backgroundPath);
            WallpaperSetter.setLiveWallpaper(adapter.context, ParticleWallpaperServices.class);
        }
    }
}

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
        String bgEarthFilepath = wallpaper.getFileName();
        File file = new File(WallpaperItem.baseDir + File.separator + bgEarthFilepath);

        if (file.exists()) {
            WallpaperSetter.saveParticlePath(adapter.context, bgEarthFilepath);
            WallpaperSetter.setLiveWallpaper(adapter.context, ParticleWallpaperServices.class);
        }
    }
}

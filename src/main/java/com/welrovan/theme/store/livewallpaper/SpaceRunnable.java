/*
 * Applies a space wallpaper after its download: existence is tested on the item's full file path,
 * yet what gets saved is the item's config name, after which the space live wallpaper service is
 * selected. A missing file makes it a no-op.
 */
package com.welrovan.theme.store.livewallpaper;

import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;

import java.io.File;

final class SpaceRunnable implements Runnable {

    final WallpaperAdapter adapter;
    final WallpaperItem wallpaper;

    SpaceRunnable(WallpaperAdapter adapter, WallpaperItem wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        String spaceConfigPath = wallpaper.getFilePath();
        File file = new File(spaceConfigPath);
        if (file.exists()) {
            String spaceConfigName = wallpaper.getConfigName();
            WallpaperSetter.saveSpaceConfig(adapter.context, spaceConfigName);
            WallpaperSetter.setLiveWallpaper(adapter.context, SpaceWallpaperServices.class);
        }
    }
}

/*
 * Starts WallpaperScanTask on a new thread, then straight away re-reads the saved wallpaper paths,
 * rebuilds the items and refreshes the grid.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.WallpaperFileUtils;

/**
 * On "action_theme_install_update": rescans the theme apps and reloads the saved wallpapers of
 * MineWallpaperView.
 */
final class WallpaperChangeReceiver extends BroadcastReceiver {
    private final MineWallpaperView view;

    WallpaperChangeReceiver(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list reload below does not wait for this scan; the two run at the same time.
        new Thread(new WallpaperScanTask(view)).start();
        view.wallpaperNames = WallpaperFileUtils.getWallpaperPaths();
        view.wallpaperItems = view.buildWallpaperItems(view.wallpaperNames);
        view.adapter.notifyDataSetChanged();
    }
}

/*
 * On any broadcast it receives, reloads the local wallpaper list into the view and notifies the
 * view's adapter. It then unregisters the view's refreshReceiver and calls
 * WallpaperLocalView.access$3100 on the view.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.WallpaperFileUtils;

final class LocalWallpaperReceiver extends BroadcastReceiver {
    final WallpaperLocalView view;

    LocalWallpaperReceiver(WallpaperLocalView view) {
        this.view = view;
    }

    public final void onReceive(Context context, Intent intent) {
        this.view.localWallpapers = WallpaperFileUtils.getLocalWallpapers();
        this.view.adapter.notifyDataSetChanged();
        this.view.context.unregisterReceiver(this.view.refreshReceiver);
        WallpaperLocalView.access$3100(this.view);
    }
}

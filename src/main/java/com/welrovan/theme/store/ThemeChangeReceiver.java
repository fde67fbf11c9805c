/*
 * Reloads the activity's wallpapers when a theme is changed or installed, and ignores other
 * actions. forceReload is true only while that loadWallpapers call runs, so the flag must be read
 * before the call returns.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeChangeReceiver extends BroadcastReceiver {
    final WallpaperEachCategoryActivity activity;

    ThemeChangeReceiver(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ThemeChangeActions.themeChangedAction) || TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            this.activity.forceReload = true;
            this.activity.loadWallpapers();
            this.activity.forceReload = false;
        }
    }
}

package com.welrovan.theme.store;

import com.welrovan.theme.store.bean.ThemeInfo;

/**
 * Applies the fallback theme (items[1]) of MineThemeView when it is an installed theme app: its
 * wallpaper, the apply broadcast, then the end of the switch.
 */
final class ApplyThemeRunnable implements Runnable {
    private final MineThemeView view;

    ApplyThemeRunnable(MineThemeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // This requires at least two items; only the entry at index 1 is applied.
        ThemeInfo fallback = view.items.get(1);
        // The order is wallpaper first, then the apply broadcast, then onThemeApplied.
        view.applyWallpaperFromPackage(fallback.packageName);
        ThemeActionReceiver.sendApply(view.context, fallback);
        view.onThemeApplied();
    }
}

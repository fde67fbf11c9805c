package com.welrovan.theme.store;

/**
 * Selects page 2 (Wallpapers) of MineTabActivity when its tab is chosen.
 */
final class WallpaperTabClickListener implements TabSelectListener {
    private final MineTabActivity activity;

    WallpaperTabClickListener(final MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        // 2 is the Wallpapers page's index in MineTabActivity; it has to change if the pages are
        // reordered.
        this.activity.selectPage(2);
    }
}

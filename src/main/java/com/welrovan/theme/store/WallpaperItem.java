package com.welrovan.theme.store;

/**
 * One saved wallpaper of MineWallpaperView: its thumbnail path, its type ("normal" or a live
 * wallpaper type) and, for a live wallpaper, the data that names it.
 */
final class WallpaperItem {
    String path;
    String type;
    String data;

    /**
     * The view is not kept; path, type and data all start null.
     */
    WallpaperItem(MineWallpaperView view) {
    }
}

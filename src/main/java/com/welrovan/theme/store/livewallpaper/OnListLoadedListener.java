/*
 * Receives the merged wallpaper list when WallpaperListLoader completes.
 */
package com.welrovan.theme.store.livewallpaper;

import java.util.ArrayList;

public interface OnListLoadedListener {
    void onLoaded(ArrayList<WallpaperItem> results);
}

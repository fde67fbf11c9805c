package com.welrovan.theme.store.bean;

import java.io.Serializable;

/**
 * One wallpaper of the online lists; passed to WallpaperSetActivity as "wallpaper_data".
 */
public class WallpaperItem implements Serializable {

    public String url;
    public String path;
    public String name;
    public String localPath;
    public String category;
    public int categoryIndex;

    /**
     * Clears only the three location fields; name, category and categoryIndex stay set.
     */
    public void recycle() {
        url = null;
        path = null;
        localPath = null;
    }
}

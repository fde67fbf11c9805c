package com.welrovan.theme.store.livewallpaper;

/**
 * One entry of the online live wallpaper list. The file getters name the files that the entry's
 * zip unpacks, as WallpaperFileHelper lays them out.
 */
public final class WallpaperItem {

    public String url;
    public String previewUrl;
    public String videoUrl;
    public String size;
    public int views;

    private final String type;
    private final String name;

    public WallpaperItem(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    /**
     * Each getter builds a fresh helper from type and name, so these paths always follow
     * WallpaperFileHelper's layout.
     */
    public final String getFileName() {
        return new WallpaperFileHelper(type, name).getFirstPath();
    }

    public final String getSecondaryFileName() {
        return new WallpaperFileHelper(type, name).getSecondPath();
    }

    public final String getFilePath() {
        return new WallpaperFileHelper(type, name).getPath();
    }

    /**
     * Returns the name unchanged.
     */
    public final String getConfigName() {
        return new WallpaperFileHelper(type, name).getDataPath();
    }
}

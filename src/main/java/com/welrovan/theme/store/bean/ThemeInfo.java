package com.welrovan.theme.store.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One theme of the store: a built-in theme, a downloaded (zip) theme, an online theme or an
 * installed theme app. Passed to the detail screen as the "theme_data" extra.
 */
public class ThemeInfo implements Serializable {

    /** Server id of a store theme; null for third-party theme apps. */
    public Integer themeId;
    /**
     * Fields stay serializable because the whole object travels as an Intent extra. A state of 0
     * means neither new nor update.
     */
    public String name;
    public String packageName;
    public boolean installed;
    public boolean isOnline;
    public boolean isLocal;
    public boolean isApplied;
    public int likeCount;
    public boolean isLiked;
    public String previewPath;
    public String previewUrl;
    /**
     * Both lists start empty, never null, and recycle empties them again.
     */
    public List<String> previewUrls = new ArrayList<>();
    public boolean ignoreLocalPreview;
    /** 1 new, 2 update. */
    public int state;
    public int position;
    public int thirdPartyFlag;
    /** Folder that holds the theme folder. */
    public String path;
    public String wallpaperPath;
    public List<String> categories = new ArrayList<>();
    public String category;
    public String zipUrl;
    public long lastModified;

    /**
     * Clears only the two lists; every other field keeps its value.
     */
    public void recycle() {
        previewUrls.clear();
        categories.clear();
    }
}

/*
 * Holds the icon, label and package name of one installed theme for the picker list. ThemePicker
 * treats the package name as the theme's identity when merging sources, and clearIcon lets the
 * adapter drop an icon whose bitmap was recycled.
 */
package com.welrovan.theme;

import android.graphics.drawable.Drawable;

/**
 * 类描述：TODO(皮肤信息) 
 *
 */
public final class ThemeInfo {

    private Drawable icon;
    private String label;
    String packageName;
    
    final ThemePicker owner;

    public ThemeInfo(ThemePicker picker, Drawable icon, String label, String packageName) {
        super();
        owner = picker;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public final Drawable getIcon() {
        return icon;
    }
    
    public final void clearIcon() {
        this.icon = null;
    }

    public final String getLabel() {
        return label;
    }

    public final String getPackageName() {
        return packageName;
    }
    
}

/*
 * Caches the display's size and density in static fields, which stay zero until init runs.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once from the display.
 */
public final class ScreenConfig {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int spacing;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side becomes the width and the longer the height, so rotation doesn't
        // matter: a 2340 by 1080 landscape display still gives width 1080.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        spacing = Math.round(density);
    }
}

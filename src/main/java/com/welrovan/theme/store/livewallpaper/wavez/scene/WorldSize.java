/*
 * Holds static world dimensions shared by the renderer and particles. updateWorldSize picks a base
 * size: 800 wide by the argument in landscape, 480 by 800 in portrait. It swaps screen dimensions
 * that disagree with the landscape flag, then keeps one base side and scales the other by the same
 * ratio. The world therefore matches the screen's aspect and covers at least the base size on both
 * axes. setLandscape must be called before updateWorldSize, and the getters are only meaningful
 * after it runs.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import android.util.Log;

import com.badlogic.gdx.Gdx;

public final class WorldSize {

    public static boolean landscape;
    public static int worldWidth;
    public static int worldHeight;
    public static int rotation;

    public static int getWorldWidth() {
        return worldWidth;
    }

    public static void setRotation(int rot) {
        rotation = rot;
    }

    public static void setLandscape(Boolean isLandscape) {
        landscape = isLandscape;
        Log.v("WorldSize", "Landscape: " + String.valueOf(landscape));
    }

    public static int getWorldHeight() {
        return worldHeight;
    }

    public static void updateWorldSize(int worldSize) {

        int width, height,  basewidth, baseheight, screenWidth, screenHeight;

        // in landscape the base height is the requested size
        basewidth  = 800;
        baseheight = worldSize;

        if (!landscape) {
            basewidth  = 480;
            baseheight = 800;
        }

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        // A 2340x1080 screen with landscape false is treated as 1080x2340, so the world follows
        // the flag rather than the raw screen.
        if ((landscape && screenWidth < screenHeight) || (!landscape && screenWidth > screenHeight)) {
            screenWidth = Gdx.graphics.getHeight();
            screenHeight = Gdx.graphics.getWidth();
        }

        float widthRatio = (float) basewidth / screenWidth;
        float heightRatio = (float) baseheight / screenHeight;

        // The base side with the larger ratio wins. Portrait on 1080x2340: widthRatio 0.444 beats
        // 0.342, giving 480x1040. Landscape on 2340x1080 with 480: heightRatio 0.444 wins, giving
        // 1040x480.
        if (widthRatio > heightRatio) {
            width = basewidth;
            height = (int) (screenHeight * widthRatio);
        } else {
            width = (int) (screenWidth * heightRatio);
            height  = baseheight;
        }

        worldWidth = width;
        worldHeight = height;

        Log.v("WorldSize", String.valueOf(worldWidth));
        Log.v("WorldSize", String.valueOf(worldHeight));

    }

    public static int getMaxWorldSize() {
        // Used as the background's square side, so the image covers the longer world axis.
        return Math.max(worldWidth, worldHeight);
    }
}

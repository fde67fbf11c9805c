/*
 * Live wallpaper service that, on creation, reads a stored background image path and starts
 * WallpaperRenderer with that path and the colour choice "2", with the accelerometer off. The
 * renderer reads the KeyValue's key as the image path and its value for ThemeColors.
 */
package com.welrovan.theme.store.livewallpaper.wavez;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.scene.KeyValue;
import com.welrovan.theme.store.livewallpaper.wavez.scene.WallpaperRenderer;

public class XperiaZ02WallpaperServices extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;

        // With MODE_MULTI_PROCESS, this service sees preference values that another process has
        // written.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS);

        String wallpaperName = sharedPreferences.getString("xpzria02_wallpaper_background_path", "");

        initialize(new WallpaperRenderer(this, new KeyValue(wallpaperName,"2")), config);
    }
}

/*
 * Live wallpaper service that, on creation, reads a stored background image path and starts
 * WallpaperRenderer with that path and the colour choice "5", with the accelerometer off. Its two
 * sibling services differ only in the preference key and that value.
 */
package com.welrovan.theme.store.livewallpaper.wavez;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.scene.KeyValue;
import com.welrovan.theme.store.livewallpaper.wavez.scene.WallpaperRenderer;

public class XperiaZ01WallpaperServices extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;

        // MODE_MULTI_PROCESS lets this service process see values written to the preferences file
        // by another process.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS);

        String wallpaperName = sharedPreferences.getString("xpzria01_wallpaper_background_path", "");

        initialize(new WallpaperRenderer(this, new KeyValue(wallpaperName,"5")), config);
    }
}

/*
 * Hosts SpaceGame as an Android live wallpaper. The backend reads the accelerometer that drives
 * the tilt parallax and keeps a wake lock, while compass, audio and wallpaper touch events stay
 * off.
 */
package com.welrovan.theme.store.livewallpaper.space;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class SpaceWallpaperServices extends AndroidLiveWallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        config.useWakelock = true;
        config.useCompass = false;
        config.disableAudio = true;
        config.getTouchEventsForLiveWallpaper = false;
        initialize(new SpaceGame(this), config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Live wallpaper service that runs ParticleScreen on libGDX's Android wallpaper backend, with the
 * accelerometer, compass and audio turned off.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class ParticleWallpaperServices extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Touches start the particles and drag the background, so the wallpaper asks for them.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.disableAudio = true;
        config.getTouchEventsForLiveWallpaper = true;
        // The service is the Context through which ParticleScreen reads the background path from
        // the shared preferences.
        initialize(new ParticleScreen(this), config);
    }
}

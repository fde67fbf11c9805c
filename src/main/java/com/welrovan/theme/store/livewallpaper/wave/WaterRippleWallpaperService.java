package com.welrovan.theme.store.livewallpaper.wave;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class WaterRippleWallpaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // The height fields are float frame buffers (GL_RGB16F), which need GL ES 3; touches
        // drop the ripples.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL30 = true;
        // Accelerometer, compass and audio are unused by the scene and stay off.
        config.useAccelerometer = false;
        config.useCompass = false;
        config.disableAudio = true;
        config.getTouchEventsForLiveWallpaper = true;
        initialize(new WaterRippleScene(this), config);
    }
}

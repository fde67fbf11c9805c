package com.evmeria.store.view;

import android.app.Activity;
import android.os.Bundle;

import com.evmeria.R;

/**
 * Shows WallpaperMainView, whose parallax preview follows the device's tilt while it is open.
 */
public class WallpaperMainActivity extends Activity {

    private WallpaperMainView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new WallpaperMainView(this);
        setContentView(mainView);
    }

    /**
     * The parallax preview is released first, before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ((PreviewGLSurfaceView) mainView.findViewById(R.id.parallax_preview)).release();
        super.onDestroy();
    }
}

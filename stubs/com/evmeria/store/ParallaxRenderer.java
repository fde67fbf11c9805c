// Stand-in for the 3D parallax wallpaper's GL renderer, which the tree lacks; written from
// PreviewGLSurfaceView's calls. It keeps the layer list (the "picPreURL" list in the default
// prefs), turns the tilt into a per-layer offset within the range and asks the view to draw
// again; it only clears the surface and draws no images.
package com.evmeria.store;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evmeria.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    public boolean recenterRequested;
    final List<String> layers = new ArrayList<>();
    int range;
    int sensitivity;
    boolean scrollEnabled;
    boolean paused;
    /** The tilt away from the centre times the sensitivity, clamped to [-1, 1] and scaled to the range. */
    float offsetX;
    float offsetY;
    private float centerX;
    private float centerY;
    private boolean centered;
    private final Context context;
    private final VisibilityListener view;

    public ParallaxRenderer(Context context, VisibilityListener view) {
        this.context = context;
        this.view = view;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setTilt(float x, float y) {
        if (recenterRequested || !centered) {
            centerX = x;
            centerY = y;
            centered = true;
            recenterRequested = false;
        }
        offsetX = Math.max(-1.0F, Math.min(1.0F, (x - centerX) * sensitivity)) * range;
        offsetY = Math.max(-1.0F, Math.min(1.0F, (y - centerY) * sensitivity)) * range;
        Log.d("ParallaxRenderer", "offset " + offsetX + ", " + offsetY);
        if (!paused) {
            view.requestRender();
        }
    }

    public void resume() {
        paused = false;
        PreferenceUtils.loadStringList(layers, PreferenceManager.getDefaultSharedPreferences(context), "picPreURL");
        view.setVisible(!layers.isEmpty());
        view.requestRender();
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        paused = true;
        layers.clear();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}

/*
 * Draws a parallax preview on a GL surface, feeding it device tilt from an orientation sensor and
 * settings from the default shared preferences. The constructor sets up a GLES 2 context, gives
 * the renderer a reference to this view, starts the sensor and registers for preference changes.
 * release stops the sensor, unregisters the listener and releases the renderer, undoing what the
 * constructor started. Sensor readings become tilt values on the renderer, window visibility
 * pauses or resumes it, and preference keys beginning with "picPreURL" show or hide the view.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.evmeria.sensor.OrientationListener;
import com.evmeria.sensor.OrientationSensor;
import com.evmeria.store.ParallaxRenderer;
import com.evmeria.store.VisibilityListener;

public class PreviewGLSurfaceView extends GLSurfaceView implements SharedPreferences.OnSharedPreferenceChangeListener, OrientationListener, VisibilityListener {
    private ParallaxRenderer renderer;
    private SharedPreferences preferences;
    private OrientationSensor sensor;

    @Override
    public void requestRender() {
        super.requestRender();
    }

    public PreviewGLSurfaceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PreviewGLSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Requests a GLES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer and no
        // stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.renderer = new ParallaxRenderer(context.getApplicationContext(), this);
        setRenderer(this.renderer);
        // The surface format -3 is PixelFormat.TRANSLUCENT, and render mode 0 is
        // RENDERMODE_WHEN_DIRTY, so frames are drawn on demand rather than continuously.
        getHolder().setFormat(-3);
        setRenderMode(0);
        // The sensor runs from construction onward; release is the only place in this view that
        // stops it.
        this.sensor = new OrientationSensor(context, this);
        this.sensor.start();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.renderer.setRange(this.preferences.getInt("range", 18));
        // The "deny" value is stored inverted: sensitivity is 21 minus the stored value, so the
        // default 20 gives sensitivity 1 and a stored 1 gives 20.
        this.renderer.setSensitivity(21 - this.preferences.getInt("deny", 20));
        this.renderer.setScrollEnabled(this.preferences.getBoolean("scroll", false));
        // If registration throws, the error is swallowed and the view keeps the settings read
        // above without live updates.
        try {
            this.preferences.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception unused) {
        }
    }

    public final void release() {
        this.sensor.stop();
        try {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception unused) {
        }
        ParallaxRenderer parallaxRenderer = this.renderer;
        if (parallaxRenderer != null) {
            parallaxRenderer.release();
        }
    }

    @Override
    public final void setVisible(boolean z) {
        // Posting runs the change later on the view's UI message queue instead of in the caller's
        // thread.
        post(new SetVisibilityTask(this, z));
    }

    @Override
    public final void onOrientationChanged(float[] fArr) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, indices 1 and 2 pass
        // through unchanged. Otherwise index 2 is negated and sent first, with index 1 second.
        if (getResources().getConfiguration().orientation == 2) {
            this.renderer.setTilt(fArr[1], fArr[2]);
        } else {
            this.renderer.setTilt(-fArr[2], fArr[1]);
        }
    }

    public final void recenter() {
        ParallaxRenderer parallaxRenderer = this.renderer;
        if (parallaxRenderer != null) {
            // This only raises a flag on the renderer; nothing is redrawn here.
            parallaxRenderer.recenterRequested = true;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are matched by prefix. A key that now exists shows the view, and a removed key
        // hides it, so clearing those keys with PreferenceUtils.clearPicPreferences hides the
        // view.
        if (key.startsWith("picPreURL")) {
            if (sharedPreferences.contains(key)) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 0 is View.VISIBLE; every other window visibility pauses the renderer.
        if (i == 0) {
            this.renderer.resume();
        } else {
            this.renderer.pause();
        }
    }
}

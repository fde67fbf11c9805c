/*
 * Checks that PreviewGLSurfaceView turns rotation-vector sensor events into parallax offsets on
 * its renderer. It also checks that the view's visibility follows both setVisible and the stored
 * list of preview pictures. A rotation sensor is added to the shadow SensorManager before
 * WallpaperMainActivity is built, so the view can register for it. Events are then pushed to the
 * listeners, and the renderer's private offsetX and offsetY are read by reflection.
 */
package com.evmeria.store.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.evmeria.R;
import com.evmeria.store.ParallaxRenderer;
import com.evmeria.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewGLSurfaceViewTest {

    private SensorManager sensorManager;
    private PreviewGLSurfaceView view;

    @Before
    public void setUp() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        view = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get().findViewById(R.id.parallax_preview);
    }

    /** A rotation of angle radians about the device's x axis, as a rotation vector. */
    private void tiltForward(float angle) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The components are x = sin(a/2), y = z = 0 and w = cos(a/2), which is the unit
        // quaternion for this tilt.
        SensorEvent event = SensorEventBuilder.newBuilder(sensor,
                new float[]{(float) Math.sin(angle / 2), 0, 0, (float) Math.cos(angle / 2)}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    /**
     * The renderer field and its offsets are private, so they are opened with setAccessible.
     */
    private float[] offsets() throws Exception {
        Field field = PreviewGLSurfaceView.class.getDeclaredField("renderer");
        field.setAccessible(true);
        ParallaxRenderer renderer = (ParallaxRenderer) field.get(view);
        Field x = ParallaxRenderer.class.getDeclaredField("offsetX");
        Field y = ParallaxRenderer.class.getDeclaredField("offsetY");
        x.setAccessible(true);
        y.setAccessible(true);
        return new float[]{x.getFloat(renderer), y.getFloat(renderer)};
    }

    @Test
    public void tiltFromTheSensorReachesTheRendererAsSmoothedOffsets() throws Exception {
        tiltForward(0.0F);
        // Comparing through Arrays.toString checks both values exactly for the zero tilt.
        assertEquals(Arrays.toString(new float[]{0, 0}), Arrays.toString(offsets()));
        // Pitch -0.5 rad, smoothed to a fifth, times sensitivity 1 (deny 20) and range 18.
        tiltForward(0.5F);
        // A tilt about x moves only the vertical offset: -0.5 / 5 × 18 = -1.8.
        assertEquals(0.0F, offsets()[0], 1e-4);
        assertEquals(-1.8F, offsets()[1], 1e-3);

        // Recentering takes the current pose as the new rest, so the same tilt then gives no
        // offset.
        view.recenter();
        tiltForward(0.5F);
        assertEquals(0.0F, offsets()[1], 1e-4);
    }

    @Test
    public void visibilityFollowsTheTaskAndThePreviewPictures() {
        // Visibility changes are applied through the main looper, so it is idled before each
        // check.
        view.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view.getVisibility());

        // The view is invisible at this point, yet saving two picture names under picPreURL shows
        // it, and clearing them hides it again, so the view follows changes to those preferences.
        PreferenceUtils.saveStringList(Arrays.asList("a.png", "b.png"),
                PreferenceManager.getDefaultSharedPreferences(view.getContext()), "picPreURL");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        PreferenceUtils.clearPicPreferences(view.getContext());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}

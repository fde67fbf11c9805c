/*
 * Turns each rotation-vector event into azimuth, pitch and roll and passes an exponentially
 * smoothed copy to the listener. start() registers at game rate only when the device has that
 * sensor, clearing the smoothed state so the first event is taken as it is; stop() unregisters.
 * The rotation matrix and reading arrays are reused for every event.
 */
package com.evmeria.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the rotation vector sensor and hands the smoothed orientation (azimuth, pitch, roll in
 * radians, as SensorManager.getOrientation gives them) to the listener.
 */
public final class OrientationSensor implements SensorEventListener {
    /** Share of each new reading in the smoothed value. */
    static final float SMOOTHING = 0.2F;

    private final SensorManager sensorManager;
    private final OrientationListener listener;
    private final float[] rotation = new float[9];
    private final float[] reading = new float[3];
    private float[] smoothed;

    public OrientationSensor(Context context, OrientationListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public final void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            smoothed = null;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public final void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, reading);
        if (smoothed == null) {
            smoothed = reading.clone();
        } else {
            for (int i = 0; i < 3; i++) {
                // Each angle moves a fifth of the way toward the new reading: 1.0 smoothed and 2.0
                // read gives 1.2.
                smoothed[i] += (reading[i] - smoothed[i]) * SMOOTHING;
            }
        }
        // A copy is passed so the listener cannot alter the smoothed state.
        listener.onOrientationChanged(smoothed.clone());
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

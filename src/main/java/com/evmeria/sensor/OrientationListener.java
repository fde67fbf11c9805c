package com.evmeria.sensor;

/**
 * Receives the device orientation as azimuth, pitch and roll in radians.
 */
public interface OrientationListener {
    /**
     * OrientationSensor passes a fresh copy each call, so the array may be kept.
     */
    void onOrientationChanged(float[] orientation);
}

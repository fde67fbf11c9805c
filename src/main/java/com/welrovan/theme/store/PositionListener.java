package com.welrovan.theme.store;

/**
 * Told the slide button's thumb position (0..maxOffset) on every drag step.
 */
public interface PositionListener {
    /**
     * Called on every drag step, so work done here runs many times per gesture.
     */
    void onSlideProgress(int position);
}

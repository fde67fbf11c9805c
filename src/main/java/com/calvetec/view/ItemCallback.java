package com.calvetec.view;

/**
 * Told by a RippleView when its ripple has finished after a tap.
 */
public interface ItemCallback {
    /**
     * Called once for each started ripple, when its animation ends.
     */
    void onRippleComplete();
}

package com.evmeria.store;

/**
 * The view that shows the parallax scene: the renderer asks it to show or hide and to draw again.
 */
public interface VisibilityListener {
    /**
     * True shows the scene and false hides it.
     */
    void setVisible(boolean visible);

    void requestRender();
}

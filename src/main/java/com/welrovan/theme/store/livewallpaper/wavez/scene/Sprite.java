/*
 * Holds a position vector and a bounds rectangle, both set once in the constructor; bounds is
 * shifted by half the size. For (100, 100, 20, 20), bounds starts at (90, 90). Nothing here moves
 * bounds when position changes.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Sprite {
    public final Vector2 position;
    public final Rectangle bounds;
    public float width;   // Width
    public float height;   // Height

    public Sprite(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        this.position = new Vector2( x,  y);
        this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }
}

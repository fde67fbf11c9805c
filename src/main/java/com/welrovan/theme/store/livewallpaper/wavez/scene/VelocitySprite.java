/*
 * Gives Sprite velocity and acceleration vectors that start at zero. They are final, so subclasses
 * change them in place.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.math.Vector2;

public class VelocitySprite extends Sprite {
    public final Vector2 velocity = new Vector2();
    public final Vector2 acceleration = new Vector2();

    public VelocitySprite(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}

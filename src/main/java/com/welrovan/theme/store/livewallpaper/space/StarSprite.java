/*
 * Holds one parallax layer's texture and speed; constructing it registers the sprite in the given
 * screen's stars.
 */
package com.welrovan.theme.store.livewallpaper.space;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class StarSprite extends Sprite {
    float speed = 0.0F;

    public StarSprite(Texture texture, float speed, SpaceScreen screen) {
        super(texture);
        this.speed = speed;
        screen.stars.add(this);
    }
}

/*
 * A drifting sprite that moves left and up at a random speed and respawns with a new fade-in when
 * it leaves the left, right or top of the world. It has two movement modes. update moves it by
 * velocity plus a decaying drift. updateTracking moves an anchor the same way, then draws the
 * particle at the anchor minus a trail that eases toward scaled input. The fade fields are set
 * here, and WallpaperRenderer advances them each frame.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Particle extends VelocitySprite {
    float minScale;
    float maxScale;
    float scaleRange;

    double angle;

    float dx = 0f;
    float dy = 0f;
    float distanceSquared = 0f;
    /**
     * Added to velocity in both movement modes and multiplied by damping on each call; 0.92 over
     * ten calls leaves about 0.43 of it. respawn sets it back to zero.
     */
    Vector2 drift = new Vector2();

    float gravity = 2.0f;
    float damping = 0.92f; // keep most of momentum
    Vector2 trail = new Vector2();
    /**
     * reset replaces this with a whole value from 6 to 11 (nextInt(6) + 6); respawn does not
     * change it.
     */
    float stiffness = 10.0f;
    /**
     * The trail closes 10% of the gap to its target on each updateTracking call.
     */
    float smoothing = 0.10f;
    float wobble = 0f;

    boolean fading = false; // reverse the fade each time it completes

    float red = 1.0F;
    float green = 1.0F;
    float blue = 1.0F;
    float alpha = 1.0F;
    /**
     * The renderer computes alpha as fadeFrom + fadeSpan * fadeProgress. When a fade ends and
     * fading is set, it swaps fadeFrom and fadeTo.
     */
    float fadeFrom = 1.0F;
    float fadeTo = 1.0F;
    float fadeSpan = 0F;
    float fadeDuration = 0.0f;
    float fadeElapsed = 0f;
    float fadeProgress = 0f;

    /**
     * Scales both the drawn size and the off-screen margins in checkBounds.
     */
    float scale = 1.0F;
    float scaleSpeed = 1.0F;
    float scaleTarget = 1.0F;
    float unusedSpin = 0f;

    final Vector2 lagged; // smoothed screen position
    final Vector2 anchor; // world anchor point
    final Vector2 spawnVelocity;
    final Vector2 halfSize;

    public Particle(float x, float y, float width, float height) {
        super(x, y, width, height);
        this.lagged = new Vector2(x, y);
        this.anchor = new Vector2(x, y);
        this.spawnVelocity = new Vector2(0, 0);
        this.halfSize = new Vector2(width / 2, height / 2);
        // reset runs after the vectors exist, because it copies position into anchor and writes
        // velocity.
        this.reset();
    }

    /**
     * Margins are 1.5 scaled half-widths sideways and one scaled half-height at the top. With
     * halfSize.x 10, scale 1 and world width 480, the particle respawns below x -15 or above x
     * 495. The bottom edge is not checked.
     */
    private void checkBounds() {

        if (
            position.x < -(halfSize.x * this.scale) * 1.5f
            || position.x > WorldSize.getWorldWidth() + (halfSize.x * this.scale) * 1.5f
        ) {
            respawn();
        }
        if (position.y > WorldSize.getWorldHeight() + (halfSize.y * this.scale)) {
            respawn();
        }
    }

    /**
     * Velocity x falls in [-80, -10) and y in [10, 35), so the particle heads left and up.
     * spawnVelocity keeps a copy of that first roll.
     */
    protected void reset() {
        Random r = new Random();

        anchor.set(position);

        velocity.set(- (r.nextFloat() * 70f + 10f),
                r.nextFloat() * 25f + 10f);
        spawnVelocity.set(velocity);
        stiffness = r.nextInt(6) + 6.0f;
    }

    /**
     * Plain Euler step. Velocity (-40, 20) with delta 0.033 moves the particle by (-1.32, 0.66).
     */
    public final void update(float delta) {
        position.add(
                (velocity.x + drift.x) * delta,
                (velocity.y + drift.y) * delta
        );
        drift.scl(damping);
        checkBounds();
    }

    /**
     * The fade always starts at alpha 0. Because fading is set, the renderer then bounces alpha
     * between 0 and end.
     */
    public final void startFade(float end, float duration) {
        setFade(0, end, duration);
        fading = true;
    }

    public final void setFade(float start, float end, float duration) {
        this.alpha = start;
        this.fadeFrom = start;
        this.fadeTo = end;
        // The renderer adds the signed span times progress to fadeFrom.
        this.fadeSpan = end - start;
        // Resetting elapsed restarts progress at 0 for the new direction.
        this.fadeElapsed = 0;
        this.fadeDuration = duration;
    }

    /**
     * source is the renderer's unscaled input delta for this frame. With source.x 5 and stiffness
     * 8, the trail aims at 40; starting from 0, the first call moves trail.x to 4.
     */
    public final void updateTracking(Vector2 source, float delta) {
        // Accumulate anchor position using inherited velocity plus generated lateral drift.
        anchor.add(
                (velocity.x + drift.x ) * delta,
                (velocity.y + drift.y ) * delta
        );
        // Smoothly move the trail toward the scaled input delta.
        trail.x += (source.x * stiffness - trail.x) * smoothing;
        trail.y += (source.y * stiffness - trail.y) * smoothing;

        lagged.set(anchor.x - trail.x, anchor.y - trail.y);
        // This overwrites position entirely, so in this mode position comes only from the anchor
        // and trail, not from update.
        position.set(lagged);

        // Reduce lateral drift over time so motion eventually returns to main path.
        drift.scl(damping);

        checkBounds();
    }

    /**
     * Starting a new Random on each call gives a fresh position, velocity and fade. Stiffness and
     * trail carry over unchanged.
     */
    protected void respawn() {
        Random r = new Random();

        position.x = r.nextFloat() * WorldSize.getWorldWidth();
        // y falls in [h/8, 5h/8); for world height 800 that is 100 to 500.
        position.y = (r.nextFloat() * (WorldSize.getWorldHeight() / 4f * 2f)) + (WorldSize.getWorldHeight() / 8f);
        // updateTracking places the particle at anchor minus trail, so the anchor follows
        anchor.set(position).add(trail);

        velocity.set(-(r.nextFloat() * 70f + 10f),
                r.nextFloat() * 25f + 10f);

        drift.set(0,0);

        // Fades in from 0 to a peak of 0.6 to 1.0 over 0.4 to 2.0 seconds, then bounces back and
        // forth.
        startFade(r.nextFloat() * 0.4f + 0.6f, r.nextFloat() * 1.6f + 0.4f );
    }
}

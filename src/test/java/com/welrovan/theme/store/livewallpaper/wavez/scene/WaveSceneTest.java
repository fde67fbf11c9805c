/*
 * Builds a WallpaperRenderer on the plain JVM, with a 480×800 world, camera and background set by
 * hand. It checks how Particle moves, respawns and tracks an anchor, and how WaveGestureListener
 * pushes particles away from a touch and pans the background target. It also checks how
 * home-screen offset changes move that target between its two edges. Each test works on the
 * renderer built fresh in world.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;

/** The Xperia scene's particle motion and touch response, on the plain JVM (libGDX's desktop natives do its matrix maths). */
public class WaveSceneTest {

    private WallpaperRenderer renderer;

    @Before
    public void world() {
        GdxNativesLoader.load();
        // WorldSize's static sizes and the Graphics proxy describe the same 480×800 world, so
        // under a camera centred at (240, 400) screen and world coordinates coincide.
        WorldSize.worldWidth = 480;
        WorldSize.worldHeight = 800;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? 480 : method.getName().equals("getHeight") ? 800 : null);
        renderer = new WallpaperRenderer(null, new KeyValue("", "5"));
        renderer.state = Mode.ACTIVE;
        renderer.camera = new OrthographicCamera(480, 800);
        renderer.camera.position.set(240, 400, 0);
        renderer.camera.update();
        renderer.touch = new Vector3();
        // A 1066-wide sprite at x −293 is centred on the 480-wide world, since (480 − 1066) / 2 =
        // −293; with padding 0 its target runs between 0 and −586.
        renderer.background = new TintedSprite(-293, 0, 1066, 1066);
        renderer.background.padding = 0;
    }

    @Test
    public void particlesDriftLeftAndUpAndRespawnInsideTheWorldWithAFade() {
        Particle p = new Particle(240, 400, 10, 10);
        // A new particle moves left at 10 to 80 units per second and up at 10 to 35.
        assertTrue(p.velocity.x < -10 + 1e-4 && p.velocity.x >= -80 && p.velocity.y >= 10 && p.velocity.y < 35);
        float vx = p.velocity.x;
        float vy = p.velocity.y;
        p.update(0.5F);
        // Position advances by velocity times dt, e.g. 240 + vx × 0.5.
        assertEquals(240 + vx * 0.5F, p.position.x, 1e-3);
        assertEquals(400 + vy * 0.5F, p.position.y, 1e-3);

        // Off the left edge, even a zero-length update respawns it inside x 0–480 and y 100–500,
        // starting a fade from alpha 0 towards a target of 0.6–1.
        p.position.set(-100, 400);
        p.update(0.0F);
        assertTrue(p.position.x >= 0 && p.position.x < 480);
        assertTrue(p.position.y >= 100 && p.position.y < 500);
        assertTrue(p.fading && p.fadeTo >= 0.6F && p.fadeTo < 1.0F && p.alpha == 0);

        Particle tracked = new Particle(240, 400, 10, 10);
        tracked.anchor.set(-100, 400);
        // An anchor outside the world respawns the tracked particle; the second update, with no
        // movement and no time, must leave the new spot unchanged.
        tracked.updateTracking(new Vector2(), 0.0F);
        Vector2 respawned = new Vector2(tracked.position);
        assertTrue(respawned.x >= 0 && respawned.x < 480);
        tracked.updateTracking(new Vector2(), 0.0F);
        assertEquals(respawned, tracked.position);
    }

    @Test
    public void aTouchPushesOnlyTheParticlesNearItAway() {
        Particle near = new Particle(250, 400, 10, 10);
        Particle far = new Particle(50, 50, 10, 10);
        float farVx = far.velocity.x;
        renderer.particles = new Particle[]{near, far};
        WaveGestureListener listener = new WaveGestureListener(renderer, renderer);

        // Screen (240, 400) is world (240, 400): the near particle lies 10 units to its right.
        listener.touchDown(240, 400, 0, 0);
        // The near particle lies right of the touch, so it gains a positive x velocity, while the
        // one at (50, 50) keeps its own.
        assertTrue(near.velocity.x > 0);
        assertEquals(farVx, far.velocity.x, 0);

        // With particles hidden, a touch no longer changes velocities.
        renderer.showParticles = false;
        near.velocity.set(-5, 5);
        listener.touchDown(240, 400, 0, 0);
        assertEquals(-5, near.velocity.x, 0);
    }

    @Test
    public void panMovesTheBackgroundTargetSixUnitsPerEventWithinItsEdges() {
        WaveGestureListener listener = new WaveGestureListener(renderer, renderer);
        // scrollOffset −293 is the centred position, and speedLimit 146.5 is half of 293.
        listener.scrollOffset = -293;
        listener.speedLimit = 146.5F;
        // A rightward pan of 25 moves the target only 6 units, to −287, and a small leftward pan
        // takes it back 6 to −293.
        listener.pan(0, 0, 25, 0);
        assertEquals(-287, renderer.background.target.x, 0);
        listener.pan(0, 0, -3, 0);
        assertEquals(-293, renderer.background.target.x, 0);

        // From −2, a 6-unit step would reach 4, so the target stops at the edge 0.
        listener.scrollOffset = -2;
        listener.pan(0, 0, 25, 0);
        assertEquals(0, renderer.background.target.x, 0);

        // In preview the pan puts the target at (480 − startOffset) / 2 instead of at the edge.
        renderer.preview = true;
        listener.pan(0, 0, 25, 0);
        assertNotEquals(0, renderer.background.target.x, 0);
        assertEquals((480 - listener.startOffset) / 2, renderer.background.target.x, 0);
    }

    @Test
    public void homeScreenOffsetPansTheBackgroundFromEdgeToEdge() {
        // These are set so that offsetChange acts on the background target.
        renderer.awaitingOffsets = false;
        renderer.background.offset = renderer.background.size;
        // An x offset of 1 sends the target to the left edge, 480 − 1066 = −586, and 0 sends it to
        // the right edge at 0.
        renderer.offsetChange(1, 0, 0.25F, 0, 0, 0);
        assertEquals(480 - 1066, renderer.background.target.x, 0);
        renderer.offsetChange(0, 0, 0.25F, 0, 0, 0);
        assertEquals(0, renderer.background.target.x, 0);
    }
}

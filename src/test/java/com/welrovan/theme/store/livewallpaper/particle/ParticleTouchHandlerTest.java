/*
 * Exercises ParticleTouchHandler against a ParticleScreen whose Gdx.graphics is a proxy that
 * reports a height of 800. It checks that a touch is flipped to world y, and that horizontal drags
 * become a drag offset which the background image then moves by, up to its edge.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;

/** The particle wallpaper's drag of the background, on the plain JVM. */
public class ParticleTouchHandlerTest {

    private ParticleScreen screen;
    private ParticleTouchHandler handler;

    @Before
    public void setUp() {
        // getHeight reports 800, and every other Graphics call returns null.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getHeight") ? 800 : null);
        screen = new ParticleScreen(null);
        screen.resume();
        // The image starts at x −100, with originX 1000 and maxX 480; these fix where the drags
        // below land.
        screen.target = new Image();
        screen.target.setX(-100);
        screen.originX = 1000;
        screen.maxX = 480;
        handler = new ParticleTouchHandler(screen);
    }

    @Test
    public void touchesAreFlippedToWorldY() {
        handler.touchDown(10, 100, 0, 0);
        // 800 − 100 = 700.
        assertEquals(700, screen.touchY, 0);
    }

    @Test
    public void dragsMoveTheBackgroundByTheirBandsGainWithinItsEdges() {
        // After the drag to 205 the offset is 10.
        handler.touchDragged(200, 0, 0);
        handler.touchDragged(205, 0, 0);
        assertEquals(10, screen.dragOffset, 0);
        // Half a second is enough for the move to finish: −100 + 10 = −90.
        screen.target.act(0.5F);
        assertEquals(-90, screen.target.getX(), 1e-3);

        handler.touchDragged(220, 0, 0);
        assertEquals(20, screen.dragOffset, 1e-3);
        screen.target.act(0.7F);
        // −90 + 20 = −70.
        assertEquals(-70, screen.target.getX(), 1e-3);

        // A move that would pass -20 is dropped.
        handler.touchDragged(280, 0, 0);
        // After the dropped drag the image stays at −70.
        screen.target.act(1.0F);
        assertEquals(-70, screen.target.getX(), 1e-3);
    }
}

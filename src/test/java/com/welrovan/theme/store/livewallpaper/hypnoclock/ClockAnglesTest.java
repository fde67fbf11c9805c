/*
 * Runs one non-smooth drawAll of HypnoClockRenderer against a GL10 that does nothing. It then
 * reads the private angles array by reflection and checks the hour gear against the wall clock,
 * plus the fixed ratios and mirrors that tie the other gears to each other.
 */
package com.welrovan.theme.store.livewallpaper.hypnoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/** The hypnotic clock's angles, on the plain JVM with a GL that draws nothing. */
public class ClockAnglesTest {

    @Test
    public void hypnoticClockGearsFollowTheTime() throws Exception {
        HypnoClockRenderer clock = new HypnoClockRenderer();
        // A dynamic proxy answers every GL10 method with null, so drawing runs on the plain JVM
        // without a GL context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        Calendar before = Calendar.getInstance();
        clock.setSmoothMode(false);
        clock.drawAll(gl, false);
        Field field = HypnoClockRenderer.class.getDeclaredField("angles");
        field.setAccessible(true);
        float[] angles = (float[]) field.get(clock);

        // angles[1] turns by −30 degrees per hour, so dividing by −30 recovers the hour count.
        float hours = -angles[1] / 30.0F;
        // Calendar.HOUR runs 0 to 11, and the upper bound allows for the fraction of the hour plus
        // a small slack.
        assertTrue(hours >= before.get(Calendar.HOUR) && hours < before.get(Calendar.HOUR) + 1.01F);
        assertEquals(angles[21] * 9.0F, angles[8], 1e-3);
        assertEquals(angles[8], angles[7], 0);
        assertEquals(angles[1], angles[2], 0);
        assertEquals(angles[29] * 12.0F, angles[22], 1e-3);
        assertEquals(-angles[22], angles[25], 1e-3);
    }
}

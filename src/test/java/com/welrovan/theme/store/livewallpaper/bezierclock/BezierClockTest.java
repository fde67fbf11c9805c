/*
 * Checks that BezierWallpaperService.handAngles turns a Calendar into hour, minute and second hand
 * angles in degrees, with the hour and minute hands also moving with the smaller units.
 */
package com.welrovan.theme.store.livewallpaper.bezierclock;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BezierClockTest {

    @Test
    public void handsMoveContinuouslyWithTheSmallerUnits() {
        Calendar time = Calendar.getInstance();
        time.set(2026, 0, 1, 15, 30, 15);
        time.set(Calendar.MILLISECOND, 0);
        // At 15:30:15 the hour hand is 3 × 30 + 30 × 0.5 + 15 / 120 = 105.125, the minute hand 30
        // × 6 + 15 × 0.1 = 181.5, and the second hand 15 × 6 = 90.
        assertArrayEquals(new float[]{105.125F, 181.5F, 90.0F}, BezierWallpaperService.handAngles(time), 1e-3F);
    }
}

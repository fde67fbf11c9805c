/*
 * Sends unlock and screen-on broadcasts and checks how each one changes the counters in
 * unlock_preferences.
 */
package com.example.application.usetime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartReceiverTest {
    @Test
    public void unlockIsCountedAndClearsTheLockMark() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE);
        // Seeds a lock mark and an unlock count of 1.
        prefs.edit().putInt("key_lock_on", 3).putInt("key_unlock_count", 1).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts are delivered on the main looper, so it is idled before the preferences are
        // read.
        ShadowLooper.idleMainLooper();
        // USER_PRESENT raises the count from 1 to 2 and removes key_lock_on.
        assertEquals(2, prefs.getInt("key_unlock_count", 0));
        assertFalse(prefs.contains("key_lock_on"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        // SCREEN_ON leaves the count unchanged.
        assertEquals(2, prefs.getInt("key_unlock_count", 0));
    }
}

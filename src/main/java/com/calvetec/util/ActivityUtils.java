package com.calvetec.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Guards for taps: a repeat tap within half a second, or a tap on a closing screen, is dropped.
 */
public final class ActivityUtils {
    private static long lastClickTime;

    public static boolean shouldIgnoreClick(Activity activity) {
        if (isActivityFinishing(activity)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        boolean ignore = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return ignore;
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}

package com.calvetec.util;

import android.app.Activity;

/**
 * Guards for taps: a tap on a screen that is gone or closing (for example a second tap on a
 * button whose first tap closed the screen) is dropped.
 */
public final class ActivityUtils {
    public static boolean shouldIgnoreClick(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        // Null counts as finishing, so a detached fragment's null activity drops the tap.
        return activity == null || activity.isFinishing();
    }
}

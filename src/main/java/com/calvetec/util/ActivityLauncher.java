package com.calvetec.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Starts another app's screen by its component; a missing screen is ignored.
 */
public final class ActivityLauncher {
    public static void launch(Context context, ComponentName component) {
        try {
            Intent intent = new Intent();
            intent.setComponent(component);
            // Needed when context is not an activity, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

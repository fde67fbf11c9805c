package com.calvetec.util;

import android.app.NotificationManager;

/**
 * State shared by the junk scan: its thread, its result state and the notifications to clear.
 */
public final class ThreadHolder {
    /**
     * Plain static fields, with no synchronization between threads here.
     */
    public static Thread scanThread;
    public static int state;
    public static NotificationManager notifications;
}

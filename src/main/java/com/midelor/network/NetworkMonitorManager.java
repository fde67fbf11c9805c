package com.midelor.network;

import android.content.Context;
import android.os.Build;

/**
 * Holds one process-wide monitor, chosen by API level when it is first created.
 */
public final class NetworkMonitorManager {
    // available network manager
    private static NetworkMonitor monitor;

    /**
     * Track network status in LOLLIPOP or Broadcast receiver
     */
    public static void start(Context context) {
        if (monitor == null) {
            // Uses the callback monitor on API 21 and above, and the broadcast receiver below
            // that.
            monitor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new NetworkCallbackMonitor() : new ReceiverNetworkMonitor();
        }
        // Calling start twice registers the same monitor again.
        monitor.start(context);
    }

    /**
     * Determines if the network is alive
     * @return {@code true} if it is alive
     */
    public static boolean isActive() {
        if (monitor == null) {
            // With no monitor running, the network is assumed to be active.
            return true;
        }
        return monitor.isActive();
    }

    /**
     * Stop tracking the network status
     * @param context Application Context
     */
    public static void stop(Context context) {
        if (monitor != null) {
            monitor.stop(context);
            // Cleared so that the next start builds a fresh monitor.
            monitor = null;
        }
    }
}

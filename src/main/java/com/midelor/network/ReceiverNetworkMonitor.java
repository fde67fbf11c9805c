/*
 * Tracks connectivity before API 21 by registering a ConnectivityReceiver for CONNECTIVITY_ACTION.
 * The receiver writes the connected flag that isActive returns.
 */
package com.midelor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class ReceiverNetworkMonitor extends NetworkMonitor {
    /**
     * Indicates the connection is connected or not
     */
    boolean connected = true;
    /**
     * Connected starts true, so the network counts as active until a broadcast says otherwise.
     */
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    @Override
    public final void start(Context context) {
        context.getApplicationContext();
        try {
            // Registration errors are printed, not thrown, and the flag then stays at its last
            // value.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isActive() {
        return connected;
    }

    @Override
    public final void stop(Context context) {
        context.getApplicationContext();
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

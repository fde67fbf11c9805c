/*
 * Updates ReceiverNetworkMonitor's shared connected flag on each connectivity broadcast. The flag
 * is set true when the active network reports itself available, and false when there is no active
 * network.
 */
package com.midelor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

final class ConnectivityReceiver extends BroadcastReceiver {
    final ReceiverNetworkMonitor monitor;

    ConnectivityReceiver (ReceiverNetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and if the ConnectivityManager service is null the flag keeps
        // its previous value.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    monitor.connected = networkInfo.isAvailable();
                } else {
                    monitor.connected = false;
                }
            }
        }
    }
}

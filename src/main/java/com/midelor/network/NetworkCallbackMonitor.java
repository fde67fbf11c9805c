/*
 * Tracks connectivity on API 21 and up by registering one NetworkCallbackHandler for a
 * NetworkRequest. The handler fills the networks set, and the monitor counts as active while that
 * set is non-empty.
 */
package com.midelor.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.HashSet;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class NetworkCallbackMonitor extends NetworkMonitor {
    /**
     * Keyed by Network.toString(). It starts empty, so isActive is false until the first
     * onAvailable arrives after start.
     */
    HashSet<String> networks = new HashSet<>();
    /**
     * stop unregisters this same instance, so it releases only the registration made by this
     * monitor's start.
     */
    private ConnectivityManager.NetworkCallback callback = new NetworkCallbackHandler(this);

    @Override
    public final void start(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder().build();
        try {
            // Registration failures are swallowed, which leaves networks empty and isActive false.
            connectivityManager.registerNetworkCallback(request, callback);
        } catch (Exception e) {
            // registration failure is ignored
        }
    }

    @Override
    public final boolean isActive() {
        return networks.size() > 0;
    }

    @Override
    public final void stop(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(callback);
        } catch (Exception e) {
            // unregistration failure is ignored
        }
    }
}

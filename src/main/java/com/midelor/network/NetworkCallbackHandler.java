/*
 * Keeps NetworkCallbackMonitor's networks set in step with framework callbacks. A network is added
 * under its toString key when it becomes available and removed when lost. Losing and unavailable
 * events change nothing.
 */
package com.midelor.network;

import android.net.ConnectivityManager;
import android.net.Network;

final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    final NetworkCallbackMonitor monitor;

    NetworkCallbackHandler(NetworkCallbackMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        monitor.networks.add(network.toString());
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        monitor.networks.remove(network.toString());
    }

    @Override
    public final void onUnavailable() {
        super.onUnavailable();
    }
}

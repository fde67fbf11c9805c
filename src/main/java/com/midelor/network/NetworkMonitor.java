package com.midelor.network;

import android.content.Context;

/**
 * Base network monitor: by default start and stop do nothing and isActive reports true.
 */
public abstract class NetworkMonitor {
    void start(Context context) {
    }

    boolean isActive() {
        return true;
    }

    void stop(Context context) {
    }
}

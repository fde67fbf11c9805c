/*
 * Service connection with no-op callbacks, used where nothing happens on connect or disconnect;
 * the activity reference it holds is never read.
 */
package com.example.feedback_client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class EmptyServiceConnection implements ServiceConnection {
    final MainActivity activity;

    EmptyServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}

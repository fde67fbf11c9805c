package com.calvetec.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the home screen's battery views when the stored battery values change.
 */
final class BatteryChangeReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    BatteryChangeReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast's context is passed on so the fragment can read the stored values with it.
        fragment.updateBatteryInfo(context);
    }
}

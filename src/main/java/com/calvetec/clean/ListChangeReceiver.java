package com.calvetec.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The file list was reported as changed: checks access again and reloads the list.
 */
final class ListChangeReceiver extends BroadcastReceiver {
    final FileListFragment fragment;

    ListChangeReceiver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every broadcast queues its own ListRefreshTask and
        // repeated broadcasts each reload.
        fragment.runOnUi(new ListRefreshTask(this));
    }
}

package com.calvetec.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage was mounted or removed: checks access again and reloads the list.
 */
final class MediaReceiver extends BroadcastReceiver {
    final FileListFragment fragment;

    MediaReceiver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Mounts and removals arrive alike, since the action is not checked; every broadcast
        // queues a fresh MediaRefreshTask.
        fragment.runOnUi(new MediaRefreshTask(this));
    }
}

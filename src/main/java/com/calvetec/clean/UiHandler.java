package com.calvetec.clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Collects the ends of the three scans on the UI thread: 1 the app caches (onScanCompleted), 2 the
 * storage walk (StorageScanTask), 4 the other apps' cache folders (loadOtherAppCaches). Once all
 * are in, the grouped result replaces the scanning list and the Clean button takes over.
 */
final class UiHandler extends Handler {
    final TrashScanFragment owner;
    private int done;

    UiHandler(TrashScanFragment owner) {
        // Bound to the main looper, so messages sent from background work are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // OR-ing keeps each end once, so a repeated message counts only once; 1, 2 and 4 together
        // make 7.
        done |= msg.what;
        // Waits until all three bits are in. A set trashAdapter stops a second result, and a
        // detached fragment's views are left alone.
        if (done != (1 | 2 | 4) || owner.trashAdapter != null || !owner.isAdded()) {
            return;
        }
        TrashScanFragment.showScanResult(owner);
        owner.loadPending = false;
        owner.listView.setVisibility(View.GONE);
    }
}

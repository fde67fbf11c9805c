/*
 * Timer callback that hands the UI refresh to the fragment's handler, so the update runs on that
 * handler's thread rather than the timer thread.
 */
package com.calvetec.clean;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final TrashScanFragment owner;

    RefreshTimerTask(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.uiHandler.post(owner.updateUiRunnable);
    }
}

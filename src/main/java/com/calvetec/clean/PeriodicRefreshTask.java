/*
 * On each timer tick, posts the fragment's refreshRunnable to its UI handler, moving the update
 * off the timer thread.
 */
package com.calvetec.clean;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask {
    final TrashScanFragment fragment;

    PeriodicRefreshTask(TrashScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.uiHandler.post(fragment.refreshRunnable);
    }
}

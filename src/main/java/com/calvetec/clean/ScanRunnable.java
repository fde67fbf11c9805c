/*
 * Loads other apps' caches for the fragment; any exception is printed so it does not end the
 * thread.
 */
package com.calvetec.clean;

final class ScanRunnable implements Runnable {
    final TrashScanFragment owner;

    ScanRunnable(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            TrashScanFragment.loadOtherAppCaches(owner);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}

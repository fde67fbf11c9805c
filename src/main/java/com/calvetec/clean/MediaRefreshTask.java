/*
 * Re-checks storage access for MediaReceiver's fragment, showing either the file list or the
 * permission view.
 */
package com.calvetec.clean;

final class MediaRefreshTask implements Runnable {
    final MediaReceiver receiver;

    MediaRefreshTask(MediaReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.refreshPermissionView();
    }
}

/*
 * Re-checks storage access for ListChangeReceiver's fragment, switching between the list and the
 * permission view.
 */
package com.calvetec.clean;

final class ListRefreshTask implements Runnable {
    final ListChangeReceiver receiver;

    ListRefreshTask(ListChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.refreshPermissionView();
    }
}

/*
 * Tells the file list adapter that the shared files list changed; refreshAdapter runs it on the UI
 * thread.
 */
package com.calvetec.clean;

final class NotifyAdapterTask implements Runnable {
    final FileListFragment fragment;

    NotifyAdapterTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}

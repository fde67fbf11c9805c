/*
 * Selects the row that rememberScroll chose, so the list reopens at that position; onPathChanged
 * posts it 10 ms after a load.
 */
package com.calvetec.clean;

final class RestoreScrollTask implements Runnable {
    final FileListFragment fragment;
    final int position;

    RestoreScrollTask(FileListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.listView.setSelection(this.position);
    }
}

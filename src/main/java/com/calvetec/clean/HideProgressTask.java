/*
 * Hides the fragment's progress layout; onPathChanged posts this 100 ms after each directory load.
 */
package com.calvetec.clean;

import android.view.View;

final class HideProgressTask implements Runnable {
    final FileListFragment fragment;

    HideProgressTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.progressLayout.setVisibility(View.GONE);
    }
}

/*
 * Cancels the adapter's download when its progress dialog closes, whether the user backs out or
 * DownloadResultHandler dismisses it after a result.
 */
package com.welrovan.theme.store.livewallpaper;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class DismissListener implements DialogInterface.OnDismissListener {

    final WallpaperAdapter adapter;

    DismissListener(WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only a live, uncancelled, running task is cancelled; no task, or one already finished or
        // cancelled, is left alone.
        if (adapter.downloadTask != null
                && ! adapter.downloadTask.isCancelled()
                && adapter.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            adapter.downloadTask.cancel(true);
        }
    }
}

package com.calvetec.clean;

import android.os.AsyncTask;

/**
 * Walks the storage with the fragment's StorageScanner off the UI thread and reports the end to the
 * UI handler (message 2).
 */
final class StorageScanTask extends AsyncTask<Void, Void, Void> {
    final TrashScanFragment owner;

    StorageScanTask(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Runs on a background thread, so the scanner must not touch views.
        owner.scanner.scan();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // onPostExecute runs on the main thread. 2 is this scan's bit in UiHandler's done mask.
        owner.uiHandler.sendEmptyMessage(2);
    }
}

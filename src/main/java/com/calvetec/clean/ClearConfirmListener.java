/*
 * Starts a ClearTask on the shared thread-pool executor, so it runs alongside other AsyncTasks
 * instead of queueing on the serial default, then closes the confirm dialog.
 */
package com.calvetec.clean;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

final class ClearConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final TrashScanFragment owner;

    ClearConfirmListener(TrashScanFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        new ClearTask(owner)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[0]);
        dialog.dismiss();
    }
}

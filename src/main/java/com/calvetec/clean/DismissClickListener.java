/*
 * Closes the dialog it was given when clicked; the click has no other effect.
 */
package com.calvetec.clean;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final TrashScanFragment owner;

    DismissClickListener(TrashScanFragment owner,
            Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Closes the owning ApplyModeDialog without applying anything when the cancel button is pressed.
 */
package com.calvetec.clean;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ApplyModeDialog fragment;

    CancelClickListener(ApplyModeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getDialog().dismiss();
    }
}

/*
 * Opens ModeEditActivity for the mode whose arrow was tapped, with request code 1111, and sets the
 * owner's editPending flag. ModeItemCallback checks that flag and, for the mode with id -1004,
 * clears it once instead of opening the apply dialog.
 */
package com.calvetec.clean;

import android.content.Intent;
import android.view.View;

import com.calvetec.activities.ModeEditActivity;
import com.calvetec.mode.ModeInfo;

final class ModeEditClickListener implements View.OnClickListener {
    final ModeListAdapter adapter;
    final ModeInfo mode;

    ModeEditClickListener(ModeListAdapter adapter, ModeInfo mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = ModeEditActivity.createIntent(
                this.adapter.owner.getActivity(),
                this.mode);
        this.adapter.owner.startActivityForResult(intent, 1111);
        this.adapter.owner.editPending = true;
    }
}

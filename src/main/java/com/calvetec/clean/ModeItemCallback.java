/*
 * Runs when a mode card's ripple finishes and opens the apply dialog for that mode. For the card
 * with id -1004, a pending edit uses up one completion: the flag is cleared and no dialog opens.
 * Nothing opens while the activity is finishing.
 */
package com.calvetec.clean;

import com.calvetec.mode.ModeInfo;
import com.calvetec.util.ActivityUtils;
import com.calvetec.view.ItemCallback;

final class ModeItemCallback implements ItemCallback {
    final ModeInfo mode;
    final ModeListAdapter adapter;

    ModeItemCallback(ModeListAdapter adapter, ModeInfo mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public final void onRippleComplete() {
        if (this.adapter.owner.editPending && this.mode.getId() == -1004) {
            this.adapter.owner.editPending = false;
            return;
        }

        if (ActivityUtils.isActivityFinishing(this.adapter.owner.getActivity())) {
            return;
        }

        ModeListAdapter.openApplyDialog(this.adapter, this.mode);
    }
}

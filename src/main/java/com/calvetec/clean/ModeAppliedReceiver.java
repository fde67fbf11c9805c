/*
 * Responds to the local "apply_mode_broadcast" sent by ApplyModeClickListener. It rebuilds the
 * owner's mode list so the new selection is ticked, then shows a toast with the applied mode's
 * name followed by a string resource.
 */
package com.calvetec.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calvetec.battery.R;

final class ModeAppliedReceiver extends BroadcastReceiver {
    final ModeListFragment owner;

    ModeAppliedReceiver(ModeListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() == "apply_mode_broadcast") {
            this.owner.refreshModes();
            Toast.makeText(context, ApplyModeDialog.getModeName(intent) + " "
                    + context.getString(R.string.H), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles the apply button of ApplyModeDialog. It applies the mode held in the dialog's static
 * fields, saves that mode's id, announces the change by local broadcast and then closes the
 * dialog.
 */
package com.calvetec.clean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvetec.prefs.ModePreferences;
import com.calvetec.util.ModeUtils;

final class ApplyModeClickListener implements View.OnClickListener {
    final ApplyModeDialog fragment;

    ApplyModeClickListener(ApplyModeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ModeUtils.applyMode(fragment.getActivity(), ApplyModeDialog.modeContent);

        SharedPreferences prefs = fragment.getActivity()
                .getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        // On the next refreshModes, the saved id becomes ModeListAdapter.selectedId, which ticks
        // the matching card.
        ModePreferences.saveSelectedModeId(prefs.edit(), ApplyModeDialog.modeId);

        // ModeAppliedReceiver listens for this action and shows the mode name carried in this
        // extra.
        Intent intent = new Intent("apply_mode_broadcast");
        intent.putExtra("extra_mode_name", ApplyModeDialog.modeName);
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

        fragment.getDialog().dismiss();
    }
}

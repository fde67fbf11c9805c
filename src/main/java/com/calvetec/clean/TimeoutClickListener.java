/*
 * Handles a pick in the screen timeout dialog: it shows the chosen label, sets the matching
 * TimeoutOption on the mode and closes the dialog.
 */
package com.calvetec.clean;

import android.content.DialogInterface;

import com.calvetec.mode.TimeoutOption;

/**
 * 选择屏幕超时时间
 *
 */
final class TimeoutClickListener implements DialogInterface.OnClickListener {


    final ModeEditFragment fragment;
    final String[] names;

    TimeoutClickListener(ModeEditFragment frag, String[] labels) {
        fragment = frag;
        names = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Labels were built in TimeoutOption.values() order, so which maps straight back to an
        // option.
        String sel = names[which];
        fragment.timeoutText.setText(sel);
        fragment.mode.getContent().setScreenTimeout(TimeoutOption.values()[which]);
        dialog.dismiss();
    }
}

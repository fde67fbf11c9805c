/*
 * Handles a pick in the brightness dialog: it shows the chosen label, sets the matching
 * BrightnessLevel on the mode and closes the dialog.
 */
package com.calvetec.clean;

import android.content.DialogInterface;

import com.calvetec.mode.BrightnessLevel;

/**
 * 亮度对话框
 *
 */
final class BrightnessClickListener implements DialogInterface.OnClickListener {


    final ModeEditFragment fragment;
    final String[] names;

    BrightnessClickListener(ModeEditFragment frag, String[] labels) {
        fragment = frag;
        names = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes labels built in BrightnessLevel.values() order, so the same index yields
        // the matching level.
        String sel = names[which];
        fragment.brightnessText.setText(sel);
        fragment.mode.getContent().setScreenBrightness(BrightnessLevel.values()[which]);
        dialog.dismiss();
    }
}

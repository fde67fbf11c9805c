/*
 * Opens a single-choice dialog listing every BrightnessLevel label, with the mode's current level
 * preselected, and passes picks to BrightnessClickListener.
 */
package com.calvetec.clean;

import android.app.AlertDialog;
import android.view.View;

import com.calvetec.battery.R;
import com.calvetec.mode.BrightnessLevel;

/**
 * 选择屏幕亮度
 *
 */
final class BrightnessRowClickListener implements View.OnClickListener {


    final ModeEditFragment fragment;

    BrightnessRowClickListener(ModeEditFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        int sel = 0;
        String[] labels = new String[BrightnessLevel.values().length];
        BrightnessLevel[] values = BrightnessLevel.values();
        // The current level is found by comparing label strings. If none matches, sel stays 0; if
        // two levels share a label, the later index wins. The labels array keeps values() order
        // for the click listener.
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].getLabel(fragment.getActivity());
            if (labels[i].equals(fragment.mode.getContent().getScreenBrightness().getLabel(fragment.getActivity()))) {
                sel = i;
            }
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.ab)
                .setSingleChoiceItems(labels, sel, new BrightnessClickListener(fragment, labels))
                .create()
                .show();
    }
}

/*
 * Opens a single-choice dialog listing every TimeoutOption label, with the mode's current timeout
 * preselected, and passes picks to TimeoutClickListener.
 */
package com.calvetec.clean;

import android.app.AlertDialog;
import android.view.View;

import com.calvetec.battery.R;
import com.calvetec.mode.TimeoutOption;

/**
 * 选择自动熄灭时间
 *
 */
final class TimeoutRowClickListener implements View.OnClickListener {

    final ModeEditFragment fragment;

    TimeoutRowClickListener(ModeEditFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        int sel = 0;
        String[] labels = new String[TimeoutOption.values().length];
        TimeoutOption[] values = TimeoutOption.values();
        // The current timeout is found by comparing label strings. If none matches, sel stays 0;
        // if two options share a label, the later index wins. The labels array keeps values()
        // order for the click listener.
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].getLabel(fragment.getActivity());
            if (labels[i].equals(fragment.mode.getContent().getScreenTimeout().getLabel(fragment.getActivity()))) {
                sel = i;
            }
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.ac)
                .setSingleChoiceItems(labels, sel, new TimeoutClickListener(
                        fragment, labels))
                .create()
                .show();
    }
}

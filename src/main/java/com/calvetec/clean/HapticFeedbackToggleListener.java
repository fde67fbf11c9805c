/*
 * Copies the haptic feedback checkbox state into the ModeContentInfo it was given; the change
 * lives in that object, and nothing here saves or applies it.
 */
package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 触感反馈开和关
 *
 */
final class HapticFeedbackToggleListener implements CompoundButton.OnCheckedChangeListener {


    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    HapticFeedbackToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setHapticFeedback(on);
    }
}

package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 震动开和关
 *
 */
final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    VibrateToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    /**
     * Writes the vibrate setting, matching the isVibrate value this box is filled from.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        // Every toggle writes straight into the settings object; nothing here saves it, so the
        // change lives in memory until the mode is saved.
        settings.setVibrate(on);
    }
}

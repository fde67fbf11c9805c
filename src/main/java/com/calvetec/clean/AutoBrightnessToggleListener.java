package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 屏幕转向的开和关
 *
 */
final class AutoBrightnessToggleListener implements CompoundButton.OnCheckedChangeListener {


    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    AutoBrightnessToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    /**
     * Writes the haptic feedback flag, matching isHapticFeedback used to fill this box.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setHapticFeedback(on);
    }
}

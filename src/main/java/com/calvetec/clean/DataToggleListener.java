package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 移动网络开和关
 *
 */
final class DataToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    DataToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    /**
     * Writes the Bluetooth setting, matching the isBluetooth value this box is filled from.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setBluetooth(on);
    }
}

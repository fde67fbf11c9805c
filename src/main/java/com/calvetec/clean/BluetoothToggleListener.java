/*
 * Copies the Bluetooth checkbox state into the ModeContentInfo it was given; the change lives in
 * that object, and nothing here saves or applies it.
 */
package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 蓝牙开和关
 *
 */
final class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    BluetoothToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setBluetooth(on);
    }
}

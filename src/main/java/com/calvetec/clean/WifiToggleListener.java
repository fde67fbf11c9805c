/*
 * Copies the Wi-Fi checkbox state into the ModeContentInfo it was given; the change lives in that
 * object, and nothing here saves or applies it.
 */
package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * wifi的开和关
 *
 */
final class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {


    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    WifiToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setWifi(on);
    }
}

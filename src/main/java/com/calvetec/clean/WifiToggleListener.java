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

    /**
     * Bound to the first checkbox; it writes the vibrate setting, not a Wi-Fi setting.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setVibrate(on);
    }
}

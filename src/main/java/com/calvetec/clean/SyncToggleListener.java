/*
 * Copies the auto-sync checkbox state into the ModeContentInfo it was given; the change lives in
 * that object, and nothing here saves or applies it.
 */
package com.calvetec.clean;

import android.widget.CompoundButton;

import com.calvetec.mode.ModeContentInfo;

/**
 * 自动同步开和关
 *
 */
final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ModeEditFragment fragment;
    final ModeContentInfo settings;

    SyncToggleListener(ModeEditFragment frag, ModeContentInfo set) {
        fragment = frag;
        settings = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        settings.setSync(on);
    }
}

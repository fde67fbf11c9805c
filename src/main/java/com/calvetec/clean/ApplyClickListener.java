/*
 * Applies the edited mode when Apply is clicked. It pushes the mode's settings to the device
 * through ModeUtils and stores the content, selected id and name in the battery_pref preferences.
 * It then sends the mode name in a local broadcast and leaves the screen.
 */
package com.calvetec.clean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvetec.prefs.ModePreferences;
import com.calvetec.util.ActivityUtils;
import com.calvetec.util.ModeUtils;

/**
 * 模式应用
 *
 */
final class ApplyClickListener implements View.OnClickListener {


    final ModeEditFragment fragment;

    ApplyClickListener(ModeEditFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        // When ActivityUtils says to skip the click, none of the steps below run.
        if(ActivityUtils.shouldIgnoreClick(fragment.getActivity())){
            return;
        }
        SharedPreferences pref = fragment.getActivity().getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        ModeUtils.applyMode(fragment.getActivity(), fragment.mode.getContent());
        ModeUtils.saveContent(fragment.mode.getContent(),
                pref.edit());
        // Each pref.edit() call yields its own editor; the commit on the next line writes only
        // that editor's name change.
        ModePreferences.saveSelectedModeId(pref.edit(), fragment.mode.getId());
        pref.edit().putString("custom_mode_name", fragment.mode.getModeName()).commit();
        Intent intent = new Intent("apply_mode_broadcast");
        intent.putExtra("extra_mode_name", fragment.mode.getModeName());
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
        fragment.getActivity().onBackPressed();
    }
}

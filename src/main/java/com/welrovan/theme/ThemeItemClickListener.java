/*
 * Handles a tap in the theme dialog by closing it and passing the tapped entry to the caller's
 * ThemeSelectListener.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 类描述：TODO(用于监听选择皮肤后并返回进行回调) 
 *
 */
final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    
    final AlertDialog dialog;
    final ThemeSelectListener listener;
    final ArrayList themes;
    final ThemePicker picker;

    ThemeItemClickListener(ThemePicker picker, AlertDialog dialog, ThemeSelectListener listener, ArrayList themes) {
        super();
        this.picker = picker;
        this.dialog = dialog;
        this.listener = listener;
        this.themes = themes;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The themes list is the same one that backs the dialog's adapter, so the row position
        // indexes the same ThemeInfo shown there.
        listener.onThemeSelected(themes.get(position));
    }
    
}

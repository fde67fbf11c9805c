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
    /**
     * The same list the adapter displays, so a row position maps to its ThemeInfo.
     */
    final ArrayList themes;
    final ThemePicker picker;

    ThemeItemClickListener(ThemePicker picker, AlertDialog dialog, ThemeSelectListener listener, ArrayList arraylist) {
        super();
        this.picker = picker;
        this.dialog = dialog;
        this.listener = listener;
        this.themes = arraylist;
    }

    /**
     * The dialog is dismissed before the callback runs. The entry is handed over as a plain
     * Object.
     */
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        final AlertDialog dialog = this.dialog;
        dialog.dismiss();

        final ThemeSelectListener listener = this.listener;
        
        final int type = ThemePicker.DEFAULT_FLAGS;

        final Object themeInfo = themes.get(position);
        listener.onThemeSelected(themeInfo);
    }
    
}

package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.DialogInterface;

import com.kk.preferencelib.preferences.colorpicker.ColorPickerLayout;

/**
 * Dialog button handler that passes the custom picker's color to
 * ColorPickerDialog.onColorSelected, which saves it and dismisses.
 */
final class CustomColorClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog dialog;
    final ColorPickerLayout layout;

    CustomColorClickListener(ColorPickerDialog dialog, ColorPickerLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The picker is read when the button is pressed, so the last drag or typed hex counts. The
        // palette dialog must still be created, since onColorSelected draws into it.
        this.dialog.onColorSelected(this.layout.getColor());
    }
}

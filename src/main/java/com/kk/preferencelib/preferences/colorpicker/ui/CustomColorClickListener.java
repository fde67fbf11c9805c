package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.DialogInterface;

import com.kk.preferencelib.preferences.colorpicker.ColorPickerLayout;

/**
 * Dialog button handler that passes the custom picker's color to BaseAd.onColorSelected, which
 * saves it and dismisses.
 */
final class AdConfig implements DialogInterface.OnClickListener {
    final BaseAd baseAd;
    final ColorPickerLayout layout;

    AdConfig(BaseAd baseAd, ColorPickerLayout layout) {
        this.baseAd = baseAd;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.baseAd.onColorSelected(this.layout.getColor());
    }
}

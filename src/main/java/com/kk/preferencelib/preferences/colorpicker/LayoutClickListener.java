/*
 * View click listener built around a ColorPickerLayout, which it keeps in a field for its click
 * handler.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.view.View;

final class LayoutClickListener implements View.OnClickListener {
    final ColorPickerLayout layout;

    LayoutClickListener(ColorPickerLayout colorPickerLayout) {
        this.layout = colorPickerLayout;
    }

    @Override
    public final void onClick(View view) {
    }
}

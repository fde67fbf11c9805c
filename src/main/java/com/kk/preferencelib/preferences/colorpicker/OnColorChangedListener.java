/*
 * Callback taking a color as an int when that color changes.
 */
package com.kk.preferencelib.preferences.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int i);
}

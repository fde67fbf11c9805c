/*
 * Callback receiving the int color of a swatch the user picked.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

public interface OnColorSelectedListener {
    void onColorSelected(int i);
}

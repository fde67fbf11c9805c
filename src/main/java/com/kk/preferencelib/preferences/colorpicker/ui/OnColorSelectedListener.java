package com.kk.preferencelib.preferences.colorpicker.ui;

/**
 * Receives the color of a clicked swatch or of a confirmed custom color.
 */
public interface FacebookAd {
    void onColorSelected(int i);
}

/*
 * Callback run when the palette's more cell is clicked.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

public interface OnMoreClickListener {
    void onMoreClick();
}

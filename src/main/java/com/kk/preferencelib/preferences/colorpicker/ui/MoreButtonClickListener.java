/*
 * Forwards a click on the palette's more cell to the palette's moreListener, which is read at
 * click time and so must be set by then.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.view.View;

final class MoreButtonClickListener implements View.OnClickListener {
    final ColorPickerPalette palette;

    MoreButtonClickListener(ColorPickerPalette colorPickerPalette) {
        this.palette = colorPickerPalette;
    }

    @Override
    public final void onClick(View view) {
        this.palette.moreListener.onMoreClick();
    }
}

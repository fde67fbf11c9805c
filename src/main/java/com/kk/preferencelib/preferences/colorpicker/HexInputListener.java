/*
 * Handles the Done action of the hex text field in a ColorPickerLayout. It hides the soft keyboard
 * and parses the typed text into a color, which it pushes into the layout's color picker. It then
 * colors the text to show whether parsing worked.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class HexInputListener implements TextView.OnEditorActionListener {
    final ColorPickerLayout layout;

    HexInputListener(ColorPickerLayout colorPickerLayout) {
        this.layout = colorPickerLayout;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        IllegalArgumentException e;
        // Other editor actions return false so the text view's default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ((InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(), 0);
        String text = this.layout.hexInput.getText().toString();
        if (text.length() > 5 || text.length() < 10) {
            try {
                // A parse failure lands in the catch and falls through to the red text below; on
                // success the default text color comes back and the action is consumed.
                this.layout.colorPicker.setColor(ColorPickerPreference.parseColor(text), true);
                e = null;
            } catch (IllegalArgumentException e2) {
                e = e2;
            }
            if (e == null) {
                this.layout.hexInput.setTextColor(this.layout.defaultTextColor);
                return true;
            }
        }
        // Invalid input is shown in red
        this.layout.hexInput.setTextColor(Color.RED);
        return true;
    }
}

/*
 * Builds a vertical panel with an HSV ColorPickerView above a single-line hex text field, and
 * keeps the field in step with the picker. The layout registers itself as the picker's listener,
 * so each colour change, whether from a touch or from setColor, rewrites the field. setup must run
 * once after construction, before setColor or getColor, because both go through the picker it
 * creates.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The "more" custom colour picker: an HSV picker and a hex field; the field follows the picker
 * and a typed hex colour (applied with the done action) moves the picker.
 */
public class ColorPickerLayout extends LinearLayout implements OnColorChangedListener {
    EditText hexInput;
    ColorPickerView colorPicker;
    int defaultTextColor;

    public ColorPickerLayout(Context context) {
        super(context);
    }

    public static ColorPickerLayout create(Context context) {
        return new ColorPickerLayout(context);
    }

    public void setup() {
        setOrientation(VERTICAL);
        // 16dp in pixels, e.g. 32 at density 2. The picker is 14 times that high, i.e. 224dp.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, 0);
        colorPicker = new ColorPickerView(getContext());
        colorPicker.setOnColorChangedListener(this);
        addView(colorPicker, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 14));
        hexInput = new EditText(getContext());
        hexInput.setSingleLine(true);
        hexInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        hexInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        hexInput.setOnEditorActionListener(new HexInputListener(this));
        // Captured before anything changes the field, so onColorChanged can put its own text
        // colour back.
        defaultTextColor = hexInput.getCurrentTextColor();
        addView(hexInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColor(int color) {
        // callback true makes the picker report back, which fills the hex field with the new
        // colour.
        colorPicker.setColor(color, true);
    }

    public int getColor() {
        return colorPicker.getColor();
    }

    @Override
    public void onColorChanged(int color) {
        hexInput.setText(ColorPickerPreference.convertToARGB(color));
        // Resets any other text colour left on the field once it holds a valid picker colour.
        hexInput.setTextColor(defaultTextColor);
    }
}

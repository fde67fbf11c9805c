/*
 * A Preference that holds one ARGB int. A click opens a ColorPickerDialog seeded with the preset
 * colours and the current one, and the dialog answers through onColorSelected. That is the single
 * path that stores, persists, summarises and redraws the colour. The initial value and a restored
 * instance state also go through it, so each is offered to the change listener first. Colours
 * convert between int and text with parseColor and convertToARGB.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerDialog;
import com.kk.preferencelib.preferences.colorpicker.ui.OnColorSelectedListener;
import com.kk.preferencelib.preferences.colorpicker.ui.SwatchDrawable;

import java.util.Locale;

/**
 * A preference that stores a colour (int); a click opens the colour picker dialog with the preset
 * colours, and its summary shows the colour as #AARRGGBB with a swatch beside it.
 */
public class ColorPickerPreference extends Preference implements OnColorSelectedListener {
    /**
     * Opaque black until an initial value arrives; it is also the fallback when nothing is
     * persisted.
     */
    private int color = 0xFF000000;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** "#RRGGBB" or "#AARRGGBB" (the "#" may be left out); anything else is refused. */
    public static int parseColor(String text) {
        // One leading # is dropped and a six-digit form gains an FF alpha, e.g. "#FF0000" becomes
        // FFFF0000. Parsing as a long and then narrowing keeps the top alpha bit, so FFFF0000
        // yields the negative int 0xFFFF0000. Non-hex digits make parseLong throw a
        // NumberFormatException.
        String hex = text.trim().startsWith("#") ? text.trim().substring(1) : text.trim();
        if (hex.length() == 6) {
            hex = "FF" + hex;
        }
        if (hex.length() != 8) {
            throw new IllegalArgumentException("Not a hex colour: " + text);
        }
        return (int) Long.parseLong(hex, 16);
    }

    public static String convertToARGB(int color) {
        // Always eight upper-case digits, zero-padded, e.g. 0x0000FF gives #000000FF and
        // 0x80FF0000 gives #80FF0000.
        return String.format(Locale.US, "#%08X", color);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        String value = a.getString(index);
        // A string attribute starting with # is parsed as text. Otherwise the attribute is read as
        // an int, defaulting to opaque black.
        return value != null && value.startsWith("#") ? parseColor(value) : a.getInt(index, 0xFF000000);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        onColorSelected(restorePersistedValue ? getPersistedInt(color) : (Integer) defaultValue);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widget = view.findViewById(android.R.id.widget_frame);
        if (widget instanceof android.view.ViewGroup) {
            android.view.ViewGroup frame = (android.view.ViewGroup) widget;
            frame.removeAllViews();
            ImageView swatch = new ImageView(getContext());
            // A 32dp square swatch, 64 px at density 2. The frame is emptied first, so rebinding a
            // view leaves exactly one swatch.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            swatch.setImageDrawable(new SwatchDrawable(getContext().getResources(), color));
            frame.addView(swatch, size, size);
            frame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.initArguments(com.kk.preferencelib.R.string.b);
        dialog.setColors(ColorPickerDialog.PRESET_COLORS, color);
        dialog.setListener(this);
        // The context must be an Activity, to supply its fragment manager. The preference key
        // serves as the fragment tag.
        dialog.show(((Activity) getContext()).getFragmentManager(), getKey());
    }

    @Override
    public void onColorSelected(int color) {
        // If the listener refuses the colour, the field, storage and summary all stay unchanged.
        if (!callChangeListener(color)) {
            return;
        }
        this.color = color;
        persistInt(color);
        setSummary(convertToARGB(color));
        // notifyChanged triggers a rebind, so onBindView draws the swatch in the new colour.
        notifyChanged();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.color = color;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through onColorSelected, so the summary and swatch follow the restored
        // colour.
        onColorSelected(myState.color);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int color;

        SavedState(Parcel source) {
            super(source);
            color = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
        }
    }
}

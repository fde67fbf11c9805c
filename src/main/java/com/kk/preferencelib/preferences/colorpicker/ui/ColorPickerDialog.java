/*
 * Dialog fragment that shows a grid of preset colors above a row of recently picked ones and
 * reports the pick. onCreate reads arguments, saved state and the recent list from default shared
 * preferences, and onCreateDialog inflates and draws both palettes. Swatch clicks and the custom
 * picker's confirm button both end in onColorSelected. That method notifies listeners, moves the
 * check mark, stores the recent list and dismisses, so onCreate and onCreateDialog must have run
 * first.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kk.preferencelib.R;
import com.kk.preferencelib.preferences.colorpicker.ColorPickerLayout;

public final class ColorPickerDialog extends DialogFragment implements OnColorSelectedListener, OnMoreClickListener {
    /**
     * Nineteen entries, which matches the count at which ColorPickerPalette turns the empty cells
     * after the last swatch into the more button.
     */
    public static final int[] PRESET_COLORS = {-1, -10453621, -14273992, -16777216, -769226, -1499549, -6543440, -10011977, -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -5317, -16121, -26624, -43230};
    protected int color;
    private ProgressBar circleBar;
    protected int columns;
    private ColorPickerPalette palette;
    private TextView paletteLabel;
    private ColorPickerPalette recentPalette;
    protected OnColorSelectedListener listener;
    protected Dialog dialog;
    protected int size;
    protected int title = R.string.b;
    protected int[] colors = null;
    protected int[] recentColors = null;

    @Override
    public final void onColorSelected(int color) {
        // Both the explicit listener and a target fragment implementing the interface are told, so
        // one selection can reach two receivers.
        if (this.listener != null) {
            this.listener.onColorSelected(color);
        }
        if (getTargetFragment() instanceof OnColorSelectedListener) {
            ((OnColorSelectedListener) getTargetFragment()).onColorSelected(color);
        }
        // Only a changed color redraws the main palette to move its check mark; the recent palette
        // is left as drawn.
        if (color != this.color) {
            this.color = color;
            this.palette.drawPalette(this.colors, this.color);
        }
        int argb = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        // The new color goes first, followed by the previous recent colors
        StringBuilder sb = new StringBuilder();
        sb.append(argb);
        // Appends the existing recent entries after the new one. For example, recent [A, B, C] and
        // a pick X store "X,A,B,C". onCreate later keeps only the first four values, so with [A,
        // B, C, D] the stored "X,A,B,C,D" reads back as X, A, B, C.
        int index = 0;
        while (index < this.recentColors.length) {
            int recentColor = this.recentColors[index];
            sb.append(",");
            sb.append(recentColor);
            if (index > 3) {
                break;
            }
            index++;
        }
        Activity activity = getActivity();
        if (activity != null) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("colorpickeropt.recent_colors", sb.toString()).apply();
        }
        dismiss();
    }

    @Override
    public final void onMoreClick() {
        AlertDialog.Builder builder;
        Activity activity = getActivity();
        // Opens a separate alert dialog with the free-form picker preset to the current color; its
        // confirm button sends the picked color through onColorSelected via
        // CustomColorClickListener.
        ColorPickerLayout layout = ColorPickerLayout.create(activity);
        layout.setup();
        layout.setColor(this.color);
        builder = new AlertDialog.Builder(activity);
        builder.setView(layout).setPositiveButton(R.string.f, new CustomColorClickListener(this, layout)).show();
    }

    public final void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public final void setColors(int[] colors, int color) {
        // The array is compared by reference, so a new array with the same contents still redraws,
        // while changes made inside the current array do not.
        if (this.colors != colors || this.color != color) {
            this.colors = colors;
            this.color = color;
            refreshPalette();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putIntArray("colors", this.colors);
        bundle.putSerializable("selected_color", Integer.valueOf(this.color));
    }

    public final void initArguments(int titleId) {
        Bundle bundle = new Bundle();
        bundle.putInt("title_id", titleId);
        bundle.putInt("columns", 4);
        bundle.putInt("size", 0);
        setArguments(bundle);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.title = getArguments().getInt("title_id");
            this.columns = getArguments().getInt("columns");
            this.size = getArguments().getInt("size");
        }
        // Saved state, when present, overrides colors set earlier; selected_color is unboxed
        // directly, relying on onSaveInstanceState having written it.
        if (bundle != null) {
            this.colors = bundle.getIntArray("colors");
            this.color = ((Integer) bundle.getSerializable("selected_color")).intValue();
        }
        String string = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("colorpickeropt.recent_colors", null);
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            // Keeps at most four stored values; an entry that does not parse as an int becomes
            // Color.RED instead of failing the whole list.
            int min = Math.min(4, split.length);
            this.recentColors = new int[min];
            for (int i = 0; i < min; i++) {
                String str = split[i];
                try {
                    this.recentColors[i] = Integer.parseInt(str);
                } catch (Exception e) {
                    this.recentColors[i] = Color.RED;
                }
            }
            return;
        }
        this.recentColors = new int[0];
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder;
        Activity activity = getActivity();
        LayoutInflater from = LayoutInflater.from(getActivity());
        View inflate = from.inflate(R.layout.c, null);
        this.circleBar = (ProgressBar) inflate.findViewById(android.R.id.progress);
        this.palette = (ColorPickerPalette) inflate.findViewById(R.id.b);
        this.recentPalette = (ColorPickerPalette) inflate.findViewById(R.id.d);
        this.paletteLabel = (TextView) inflate.findViewById(R.id.e);
        this.palette.init(this.size, this.columns, this);
        this.recentPalette.init(this.size, this.columns, this);
        // Only the main palette may show the more cell. Its moreListener is set here because
        // MoreButtonClickListener reads it on click, and the flag must be set before
        // refreshPalette draws.
        this.palette.setShowMoreButton(true);
        this.recentPalette.setShowMoreButton(false);
        this.palette.moreListener = this;
        // Until colors is set the progress bar stays visible and neither palette is filled; recent
        // colors are drawn with the current color checked.
        if (this.colors != null) {
            if (this.circleBar != null && this.palette != null) {
                this.circleBar.setVisibility(View.GONE);
                refreshPalette();
                this.palette.setVisibility(View.VISIBLE);
            }
            if (this.recentPalette != null) {
                this.recentPalette.setVisibility(View.VISIBLE);
                this.paletteLabel.setVisibility(View.VISIBLE);
                this.recentPalette.drawPalette(this.recentColors, this.color);
            }
        }
        builder = new AlertDialog.Builder(activity);
        AlertDialog.Builder configured = builder.setTitle(this.title).setView(inflate);
        this.dialog = configured.create();
        return this.dialog;
    }

    private void refreshPalette() {
        // Skips drawing before onCreateDialog has found the palette or while no colors are set, so
        // setColors may be called before the dialog exists.
        if (this.palette != null && this.colors != null) {
            this.palette.drawPalette(this.colors, this.color);
        }
    }
}

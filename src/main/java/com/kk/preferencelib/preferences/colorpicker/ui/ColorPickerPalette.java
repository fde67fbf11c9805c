package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.kk.preferencelib.R;

/**
 * A table of color swatches laid out in snake order. showMoreButton holds the number of columns
 * per row. swatchMargin holds the flag passed to setShowMoreButton.
 */
public class ColorPickerPalette extends TableLayout {
    public FacebookAd listener;
    public OnMoreClickListener moreListener;
    private String descriptionFormat;
    private String selectedDescriptionFormat;
    private int showMoreButton;
    private boolean swatchMargin = true;
    private int swatchSize;
    private int swatchWidth;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private TableRow newRow() {
        TableRow tableRow = new TableRow(getContext());
        // Both -2 values are WRAP_CONTENT.
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        return tableRow;
    }

    // Odd rows are filled from right to left
    private static void addSwatch(TableRow tableRow, View view, int i) {
        if (i % 2 == 0) {
            tableRow.addView(view);
        } else {
            tableRow.addView(view, 0);
        }
    }

    /**
     * Must run before drawPalette. With zero columns no row ever completes. Only a size of 1
     * selects the first pair of dimensions. i2 is the column count, and facebookAd receives swatch
     * clicks.
     */
    public final void init(int i, int i2, FacebookAd facebookAd) {
        this.showMoreButton = i2;
        Resources resources = getResources();
        if (i == 1) {
            this.swatchWidth = resources.getDimensionPixelSize(R.dimen.a);
            this.swatchSize = resources.getDimensionPixelSize(R.dimen.b);
        } else {
            this.swatchWidth = resources.getDimensionPixelSize(R.dimen.d);
            this.swatchSize = resources.getDimensionPixelSize(R.dimen.c);
        }
        this.listener = facebookAd;
        this.descriptionFormat = resources.getString(R.string.c);
        this.selectedDescriptionFormat = resources.getString(R.string.d);
    }

    public final void setShowMoreButton(boolean z) {
        this.swatchMargin = z;
    }

    /**
     * A null array leaves the current views in place. Every swatch equal to i is checked, so
     * duplicate colors are all marked.
     */
    public final void drawPalette(int[] iArr, int i) {
        if (iArr != null) {
            removeAllViews();
            int i2 = this.showMoreButton;
            TableRow newRow = newRow();
            int i3 = 0;
            int i4 = 0;
            int i5 = 0;
            for (int i6 : iArr) {
                i5++;
                ColorPickerSwatch colorPickerSwatch = new ColorPickerSwatch(getContext(), i6, i6 == i, this.listener);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                int i7 = this.swatchSize;
                layoutParams.setMargins(i7, i7, i7, i7);
                colorPickerSwatch.setLayoutParams(layoutParams);
                boolean z = i6 == i;
                // This is the 1-based reading position used in the description. Odd rows are
                // filled right to left. For example, with 4 columns, the first swatch added to row
                // 1 gives 2*4-0 = 8, which is its rightmost cell.
                int i8 = i4 % 2 == 0 ? i5 : ((i4 + 1) * i2) - i3;
                if (z) {
                    colorPickerSwatch.setContentDescription(String.format(this.selectedDescriptionFormat, Integer.valueOf(i8)));
                } else {
                    colorPickerSwatch.setContentDescription(String.format(this.descriptionFormat, Integer.valueOf(i8)));
                }
                addSwatch(newRow, colorPickerSwatch, i4);
                int i9 = i3 + 1;
                // Once the row holds a full set of columns, it is added and a fresh row starts.
                if (i9 == i2) {
                    addView(newRow);
                    newRow = newRow();
                    i3 = 0;
                    i4++;
                } else {
                    i3 = i9;
                }
            }
            // Fill the last row; with 19 colors the empty cells become the "more" button
            if (i3 > 0) {
                // Blank cells pad the last row to full width. For example, 19 presets in 4 columns
                // fill four rows, and the fifth row holds 3 swatches and 1 blank cell.
                while (i3 != i2) {
                    ImageView imageView = new ImageView(getContext());
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                    // Only the palette whose flag is set gets the button, so the recent-colors
                    // palette never shows it.
                    if (i5 == 19 && this.swatchMargin) {
                        imageView.setImageResource(R.drawable.b);
                        // moreListener must be assigned before a click, because the listener calls
                        // it without a check.
                        imageView.setOnClickListener(new MoreButtonClickListener(this));
                        layoutParams2 = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                    }
                    int i10 = this.swatchSize;
                    layoutParams2.setMargins(i10, i10, i10, i10);
                    imageView.setLayoutParams(layoutParams2);
                    addSwatch(newRow, imageView, i4);
                    i3++;
                }
                addView(newRow);
            }
        }
    }
}

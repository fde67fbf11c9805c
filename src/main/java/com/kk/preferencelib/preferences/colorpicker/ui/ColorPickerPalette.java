/*
 * Lays out a color array as a TableLayout grid of ColorPickerSwatch views, filling rows
 * alternately left to right and right to left. init must run first to fix the column count, swatch
 * size, margins, accessibility description formats and the click listener each swatch is given.
 * drawPalette then rebuilds every row from scratch. Cells left empty in the last row are padded
 * with image views. For a 19-color array with showMoreButton set, those become the more button,
 * which calls moreListener.
 */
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
 * A table of color swatches laid out in snake order.
 */
public class ColorPickerPalette extends TableLayout {
    public OnColorSelectedListener listener;
    /**
     * Read only when the more button is clicked, so it may be assigned after drawing but before
     * any click.
     */
    public OnMoreClickListener moreListener;
    private String descriptionFormat;
    private String selectedDescriptionFormat;
    private int columns;
    /**
     * Read at draw time, so a change takes effect on the next drawPalette call.
     */
    private boolean showMoreButton = true;
    private int swatchMargin;
    private int swatchWidth;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private TableRow newRow() {
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tableRow;
    }

    // Odd rows are filled from right to left
    private static void addSwatch(TableRow tableRow, View view, int row) {
        if (row % 2 == 0) {
            tableRow.addView(view);
        } else {
            tableRow.addView(view, 0);
        }
    }

    /**
     * Must run before drawPalette. With zero columns no row ever completes. Only a size of 1
     * selects the first pair of dimensions. The listener receives swatch clicks.
     */
    public final void init(int size, int columns, OnColorSelectedListener listener) {
        this.columns = columns;
        Resources resources = getResources();
        if (size == 1) {
            this.swatchWidth = resources.getDimensionPixelSize(R.dimen.a);
            this.swatchMargin = resources.getDimensionPixelSize(R.dimen.b);
        } else {
            this.swatchWidth = resources.getDimensionPixelSize(R.dimen.d);
            this.swatchMargin = resources.getDimensionPixelSize(R.dimen.c);
        }
        this.listener = listener;
        this.descriptionFormat = resources.getString(R.string.c);
        this.selectedDescriptionFormat = resources.getString(R.string.d);
    }

    public final void setShowMoreButton(boolean show) {
        this.showMoreButton = show;
    }

    /**
     * A null array leaves the current views in place. Every swatch equal to selectedColor is
     * checked, so duplicate colors are all marked.
     */
    public final void drawPalette(int[] colors, int selectedColor) {
        if (colors != null) {
            removeAllViews();
            TableRow newRow = newRow();
            int column = 0;
            int row = 0;
            int count = 0;
            for (int color : colors) {
                count++;
                ColorPickerSwatch colorPickerSwatch = new ColorPickerSwatch(getContext(), color, color == selectedColor, this.listener);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                layoutParams.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                colorPickerSwatch.setLayoutParams(layoutParams);
                boolean selected = color == selectedColor;
                // Gives the cell's number read left to right, top to bottom. With 4 columns, the
                // first swatch of row 1 (count 5, column 0) is inserted at index 0 and ends up
                // rightmost, so its position is 2*4-0 = 8. The fourth swatch (count 8, column 3)
                // ends leftmost with 8-3 = 5.
                int position = row % 2 == 0 ? count : ((row + 1) * columns) - column;
                if (selected) {
                    colorPickerSwatch.setContentDescription(String.format(this.selectedDescriptionFormat, Integer.valueOf(position)));
                } else {
                    colorPickerSwatch.setContentDescription(String.format(this.descriptionFormat, Integer.valueOf(position)));
                }
                addSwatch(newRow, colorPickerSwatch, row);
                // Completing a row adds it to the table and starts a fresh one; a partial last row
                // is added after the padding loop instead.
                int nextColumn = column + 1;
                if (nextColumn == columns) {
                    addView(newRow);
                    newRow = newRow();
                    column = 0;
                    row++;
                } else {
                    column = nextColumn;
                }
            }
            // Fill the last row; with 19 colors the empty cells become the "more" button
            if (column > 0) {
                // Pads up to the column count so the last row has as many cells as the others.
                // With 4 columns and 19 colors, row 4 holds 3 swatches and gets one padding cell,
                // appended at the right end since row 4 is even.
                while (column != columns) {
                    ImageView imageView = new ImageView(getContext());
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                    // Without the more button, padding cells are blank image views with no image
                    // and no click listener.
                    if (count == 19 && this.showMoreButton) {
                        imageView.setImageResource(R.drawable.b);
                        imageView.setOnClickListener(new MoreButtonClickListener(this));
                        layoutParams2 = new TableRow.LayoutParams(this.swatchWidth, this.swatchWidth);
                    }
                    layoutParams2.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                    imageView.setLayoutParams(layoutParams2);
                    addSwatch(newRow, imageView, row);
                    column++;
                }
                addView(newRow);
            }
        }
    }
}

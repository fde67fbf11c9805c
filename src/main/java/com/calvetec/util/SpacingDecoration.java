/*
 * Draws a divider under each visible row of a RecyclerView: getItemOffsets reserves one pixel
 * below every item, and onDraw fills that strip with the constructor's colour between the list's
 * left and right padding.
 */
package com.calvetec.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of the given colour below each row.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SpacingDecoration(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without this bottom gap the next row would cover the line, since decorations are drawn
        // before the rows.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}

/*
 * Draws list-divider lines between the cells of a grid and reserves space for them. The drawable
 * comes from the theme's listDivider attribute, read once in the constructor. getItemOffsets
 * reserves the divider's width on the right and its height at the bottom of each cell, dropping
 * one side for the last row or the last column. onDraw then paints into that space.
 */
package rounded.corners.roundcorner.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        // horizontal dividers below each child
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - layoutParams.leftMargin;
            // Extending the right end by one divider width lets each horizontal line also cover
            // the crossing with the vertical line beside the cell.
            int right = child.getRight() + layoutParams.rightMargin + this.divider.getIntrinsicWidth();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = this.divider.getIntrinsicHeight() + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
        // vertical dividers to the right of each child
        childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - layoutParams.topMargin;
            int bottom = child.getBottom() + layoutParams.bottomMargin;
            int left = child.getRight() + layoutParams.rightMargin;
            int right = this.divider.getIntrinsicWidth() + left;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Layout position of this view in the adapter.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Non-grid managers give -1, but then both flags below are false, because the instanceof
        // test short-circuits before the modulo runs.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : -1;
        int itemCount = recyclerView.getAdapter().getItemCount();
        // With 10 items and 4 spans, 10 - 10 % 4 = 8, so positions 8 and 9 count as the last row.
        // When itemCount is a multiple of spanCount, no position qualifies.
        boolean isLastRow = recyclerView.getLayoutManager() instanceof GridLayoutManager && position >= itemCount - (itemCount % spanCount);
        // Position 7 with 4 spans gives (7 + 1) % 4 == 0, which is the fourth column.
        boolean isLastColumn = recyclerView.getLayoutManager() instanceof GridLayoutManager && (position + 1) % spanCount == 0;
        // The last-row test is checked first, so a cell in both the last row and the last column
        // still keeps its right offset.
        if (isLastRow) {
            // no bottom divider on the last row
            rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn) {
            // no right divider on the last column
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.divider.getIntrinsicWidth(), this.divider.getIntrinsicHeight());
        }
    }

    public DividerItemDecoration(Context context) {
        // The TypedArray must be recycled once the drawable has been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
    }
}

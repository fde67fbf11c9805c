/*
 * Shows a grid of selectable style drawables and tracks which one is chosen. Each item's image
 * comes from a drawable resource ID in colors, and the selection starts from the stored style
 * preference. Binding marks the matching item and records its position. The click listener
 * attached to each item reads and updates selectedColor and selectedPosition on this adapter and
 * passes the choice to CornerManager. The adapter also builds the four-column layout manager and
 * the divider decoration that the list is meant to use.
 */
package rounded.corners.roundcorner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rounded.corners.roundcorner.CornerManager;
import rounded.corners.roundcorner.R;
import rounded.corners.roundcorner.util.PrefUtil;

public final class ColorAdapter extends RecyclerView.Adapter {
    private Context context;
    private int[] colors;
    /**
     * Drawable resource ID of the chosen style, compared against each entry of colors.
     */
    int selectedColor;
    /**
     * Set while binding the item whose ID matches selectedColor, so it stays 0 until that item has
     * been bound.
     */
    int selectedPosition;
    DividerItemDecoration decoration;
    GridLayoutManager layoutManager;
    CornerManager settings;

    public final RecyclerView.ItemDecoration getDecoration() {
        return this.decoration;
    }

    public final GridLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    public final int getSelectedColor() {
        return this.selectedColor;
    }

    @Override
    public final int getItemCount() {
        int length;
        // A null array yields an empty list instead of a crash.
        if (this.colors != null) {
            length = this.colors.length;
        } else {
            length = 0;
        }
        return length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
        int color = this.colors[position];
        colorViewHolder.image.setImageResource(color);
        if (color == this.selectedColor) {
            this.selectedPosition = position;
            colorViewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.selectedMark.setVisibility(View.GONE);
        }
        colorViewHolder.itemView.setOnClickListener(new ColorClickListener(this, color, colorViewHolder, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_style, viewGroup, false));
    }

    public ColorAdapter(Context context, int[] colors) {
        this.selectedColor = PrefUtil.getStyleSelected(context);
        this.colors = colors;
        this.context = context;
        this.settings = CornerManager.getInstance(context);
        this.decoration = new DividerItemDecoration(context);
        this.layoutManager = new GridLayoutManager(context, 4);
    }
}

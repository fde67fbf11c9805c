package com.calvetec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.view.RippleView;

/**
 * Grid cell with an icon, a title and a ripple wrapper, inflated from item_grid.
 */
final class GridViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    /**
     * Holds the adapter that created it.
     */
    final GridItemAdapter adapter;
    // Referencia a la vista de onda simulando un clic
    RippleView ripple;

    // Constructor que recibe el adaptador y la vista de la celda
    public GridViewHolder(GridItemAdapter adapter, View view) {
        // The ids must exist in item_grid, or binding hits a null view.
        super(view);
        this.adapter = adapter;
        this.icon = view.findViewById(R.id.grid_icon);
        this.title = view.findViewById(R.id.grid_title);
        this.ripple = view.findViewById(R.id.grid_ripple);
    }
}

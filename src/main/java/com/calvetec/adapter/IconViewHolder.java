package com.calvetec.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;

// ViewHolder de una celda con icono
final class IconViewHolder  extends RecyclerView.ViewHolder {
    /**
     * Icon view from item_icon.
     */
    ImageView icon;
    final IconAdapter adapter;

    // Constructor que recibe el adaptador y la vista de la celda
    public IconViewHolder(IconAdapter adapter, View view) {
        // The id must exist in item_icon, or binding hits a null view.
        super(view);
        this.adapter = adapter;
        this.icon = view.findViewById(R.id.icon_image);
    }
}

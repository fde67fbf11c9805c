package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows only each item's icon.
 */
public final class IconAdapter extends RecyclerView.Adapter {
    private List<AppItem> items = new ArrayList<>();
    // Contexto de la aplicación
    private Context context;

    // Constructor que recibe el contexto
    public IconAdapter(Context context) {
        // Used only to inflate item_icon.
        this.context = context;
    }

    // Asigna la lista de items
    public final void setItems(List<AppItem> list) {
        // The list is kept by reference; changes need a RecyclerView notify to show.
        items = list;
    }

    // Obtiene el numero de items de la lista
    @Override
    public final int getItemCount() {
        // Must match the list that positions index into.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Cells come only from onCreateViewHolder, so the cast holds.
        final IconViewHolder vh = (IconViewHolder) holder;
        // Asignar icono como fondo
        vh.icon.setBackgroundDrawable(items.get(position).icon);
    }

    // Retorna una nueva celda
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type only, so viewType is ignored.
        return new IconViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false));
    }
}

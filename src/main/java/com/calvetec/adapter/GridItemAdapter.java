package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.GridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed grid of four items, each sized to half the container in both directions.
 */
public final class GridItemAdapter extends RecyclerView.Adapter {
    // Contexto de la aplicación
    private Context context;
    // Altura y ancho del contenedor
    private int width, height;
    // Id de iconos para las opciones del menú
    private int[] iconIds = { R.drawable.grid_icon_first, R.drawable.grid_icon_second, R.drawable.grid_icon_third, R.drawable.grid_icon_fourth };
    // Id de los títulos para las opciones del menú
    private int[] labelIds = { R.string.grid_label_first, R.string.grid_label_second, R.string.grid_label_third, R.string.grid_label_fourth };
    // Lista de información de items
    private List<GridItem> items;

    // Constructor del adaptador que recibe el contexto
    public GridItemAdapter(Context context) {
        // The context is used to load drawables and strings now and to inflate cells later.
        this.context = context;
        // items is always null when the constructor starts, so nothing is cleared here.
        if (items != null) items.clear();
        items = new ArrayList<>();
        // Recorrer el bucle para agregar cada item (icono y título)
        for (int i = 0; i < iconIds.length; i++) {
            // One item per icon id; labelIds must have at least as many entries.
            GridItem item = new GridItem();
            // Cargar el icono como Drawable y título desde el array
            item.setIcon(ContextCompat.getDrawable(context, iconIds[i]));
            // Labels are read once, so a later change of locale needs a new adapter.
            item.setLabel(context.getResources().getString(labelIds[i]));
            // Agregar el item a la lista
            items.add(item);
        }
    }

    // Listener de clics en los elementos del grid
    OnGridClickListener clickListener;
    // Método para asignar el listener
    public final void setClickListener(OnGridClickListener listener) {
        // Must be set before cells are bound, or those cells get no ripple listener.
        this.clickListener = listener;
    }

    // Obtiene el número de ítems (iconos) para mostrar en la lista
    @Override
    public final int getItemCount() {
        // Always four, set by the constructor.
        return items.size();
    }

    /**
     * Cells come only from onCreateViewHolder, so the cast holds.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Vincular las vistas dentro de la celda
        final GridViewHolder vh = (GridViewHolder) holder;
        // The same shared Drawable from the list is set each time the cell is bound.
        vh.icon.setBackgroundDrawable(items.get(position).getIcon());
        vh.title.setText(items.get(position).getLabel());
        // Without this check GridClickListener would fail on tap, since it does not test for null.
        if (clickListener != null) {
            // Listener para registrar si existe el click
            vh.ripple.setOnRippleCompleteListener(new GridClickListener(this, vh));
        }
    }

    // Retorna una nueva celda
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The container size is read when each cell is created; if the parent is not yet laid out
        // it is 0 and cells get size 0.
        height = parent.getHeight();
        width = parent.getWidth();
        // Inflar el layout de la celda
        GridViewHolder holder = new GridViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
        // Ajustar dimensiones
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Establecer la altura y anchura a la mitad de las del contenedor
        params.height = height/2;
        // For example, a 1080 x 1600 parent gives 540 x 800 cells, so the four items fill a 2 x 2
        // grid.
        params.width = width/2;
        return holder;
    }
}

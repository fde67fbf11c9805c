package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter with a checkbox per item; check state is stored by position.
 */
public final class CheckableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutId;
    private List<AppItem> items = new ArrayList<>();
    // Contexto de la aplicación
    private Context context;
    /**
     * Position maps to checked state; positions with no entry show as unchecked.
     */
    Map<Integer, Boolean> checkedStates = new HashMap();
    OnItemCheckedListener checkListener;

    // Constructor que recibe el contexto
    public CheckableAdapter(Context context) {
        // Only layout used for cells.
        layoutId = R.layout.item_checkable;
        this.context = context;
    }
    
    public final void setCheckListener(OnItemCheckedListener listener) {
        // Check changes are reported here; checkedStates keeps them with or without a listener.
        this.checkListener = listener;
    }

    // Asigna la lista de items
    public final void setItems(List<AppItem> list) {
        // The list is kept by reference; entries already in checkedStates are overwritten for the
        // new positions, but entries beyond the new size stay.
        items = list;
        // Marca todos los items como seleccionados
        for (int i = 0; i < items.size(); i++) {
            // Every position starts checked on each call to setItems.
            checkedStates.put(i, true); // Defaults to true
        }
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
        final CheckableViewHolder vh = (CheckableViewHolder) holder;
        // Asignar icono como fondo
        vh.icon.setBackgroundDrawable(items.get(position).icon);
        // Title
        vh.title.setText(items.get(position).name);
        // Configura el CheckBox
        vh.checkBox.setOnCheckedChangeListener(null); // Prevent unwanted callbacks
        // Establecer el estado del CheckBox desde el hashmap
        Boolean isChecked = checkedStates.get(position); // Obtener el estado actual
        // Setting the state while the old listener was removed keeps a recycled holder from
        // reporting this bind as a user change.
        vh.checkBox.setChecked(isChecked != null ? isChecked : false);
        // Agregar el listener para manejar cambios de estado
        vh.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, vh));
    }

    // Retorna una nueva celda
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is passed so the holder can reach it.
        return new CheckableViewHolder(this, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}

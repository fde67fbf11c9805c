package com.calvetec.adapter;

import android.view.View;

// Listener para manejar los clics en las celdas
final class ItemClickListener implements View.OnClickListener {
    /**
     * Holds the adapter to read its current click listener at click time.
     */
    final AnimatedAdapter adapter;
    /**
     * The holder is kept so its position can be read when clicked.
     */
    final AnimatedViewHolder holder;

    // Constructor que recibe el adaptador y el ViewHolder de la celda
    ItemClickListener(AnimatedAdapter adapter, AnimatedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // Método que se invoca cuando se hace clic en una celda; el listener no tiene métodos que llamar
    @Override
    public final void onClick(View view) {
        // The listener is read but nothing is called on it.
        ItemSelectionListener listener = adapter.clickListener;
    }
}

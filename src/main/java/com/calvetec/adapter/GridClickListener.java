package com.calvetec.adapter;

import com.calvetec.view.ItemCallback;

/**
 * Passes a grid tap to the adapter's listener once the ripple ends.
 */
final class GridClickListener implements ItemCallback {
    final GridItemAdapter adapter;
    // ViewHolder
    private final GridViewHolder holder;

    // Constructor que recibe el adaptador y el ViewHolder de la celda
    GridClickListener(GridItemAdapter adapter, GridViewHolder holder) {
        // The holder is kept so the position is read at tap time.
        this.adapter = adapter;
        this.holder = holder;
    }
    // Método que se invoca cuando se hace clic en una celda
    @Override
    public final void onRippleComplete() {
        // The listener is called with no null check; it is attached only when one was set at bind
        // time.
        int position = holder.getPosition();
        // Llamar al metodo onGridClick del listener con la posicion
        adapter.clickListener.onGridClick(position);
    }
}

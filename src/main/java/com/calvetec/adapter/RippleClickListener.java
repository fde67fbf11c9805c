package com.calvetec.adapter;

import com.calvetec.view.ItemCallback;

/**
 * Reports a card tap once the ripple finishes.
 */
final class RippleClickListener implements ItemCallback {
    final RoundedIconAdapter adapter;
    // ViewHolder
    final CardViewHolder holder;

    // Constructor que recibe el adaptador y el ViewHolder de la celda
    RippleClickListener(RoundedIconAdapter adapter, CardViewHolder holder) {
        // The holder is kept so its position is read only at tap time.
        this.adapter = adapter;
        this.holder = holder;
    }
    // Método que se invoca cuando se hace clic en una celda
    @Override
    public final void onRippleComplete() {
        // The position at tap time, which can differ from the one bound if the holder was
        // recycled.
        int position = holder.getPosition();
        OnCardClickListener listener = adapter.clickListener;
        // Llamar al metodo onCardClick del listener con la posicion
        if (listener != null) listener.onCardClick(position);
    }
}

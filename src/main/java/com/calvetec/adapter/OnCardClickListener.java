package com.calvetec.adapter;

// Listener para manejar los clics en las celdas de cardview
public interface OnCardClickListener {
    // Método que se invoca cuando se hace clic en una celda
    void onCardClick(int position);
}

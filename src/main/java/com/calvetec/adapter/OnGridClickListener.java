package com.calvetec.adapter;

/**
 * Receives the tapped grid position, from 0 to 3.
 */
public interface OnGridClickListener {
    // Método que se invoca cuando se hace clic en una celda
    void onGridClick(int position);
}

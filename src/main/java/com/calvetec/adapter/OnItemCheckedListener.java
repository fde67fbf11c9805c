package com.calvetec.adapter;

// Listener para manejar los cambios de selección en las celdas
public interface OnItemCheckedListener {
    // Método que se invoca cuando cambia la selección de una celda
    void onItemChecked(int position, boolean isChecked);
}

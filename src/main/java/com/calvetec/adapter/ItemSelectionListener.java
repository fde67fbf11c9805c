package com.calvetec.adapter;

// Listener de clic en las celdas, sin métodos
public interface ItemSelectionListener {
}

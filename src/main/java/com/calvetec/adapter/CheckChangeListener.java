package com.calvetec.adapter;

import android.widget.CompoundButton;

/**
 * Reports a checkbox change for the holder it belongs to.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableAdapter adapter;
    final CheckableViewHolder holder;

    // Constructor que recibe el adaptador y el ViewHolder de la celda
    CheckChangeListener(CheckableAdapter adapter, CheckableViewHolder holder) {
        // Both references are kept to read the holder's position at change time.
        this.adapter = adapter;
        this.holder = holder;
    }

    // Método que se invoca cuando cambia el estado del CheckBox de una celda
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The position is read when the change happens, since a recycled holder can show a
        // different item than when it was bound.
        int position = holder.getPosition();
        if (adapter.checkListener != null) {
            adapter.checkListener.onItemChecked(position, isChecked);
        }
        // Saved with or without a listener, so a rebind shows the user's choice.
        adapter.checkedStates.put(position, isChecked);
    }
}

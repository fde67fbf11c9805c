/*
 * Caches the icon, title and check box of one CheckableAdapter row; CheckChangeListener reads this
 * holder's position to store the check state.
 */
package com.calvetec.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;

final class CheckableViewHolder  extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    /**
     * Binding clears this box's listener before setChecked, so a reused row does not report the
     * restored state as a user change.
     */
    CheckBox checkBox;
    final CheckableAdapter adapter;
    
    public CheckableViewHolder(CheckableAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = view.findViewById(R.id.checkable_icon);
        this.title = view.findViewById(R.id.checkable_title);
        this.checkBox = view.findViewById(R.id.checkable_box);
    }
}

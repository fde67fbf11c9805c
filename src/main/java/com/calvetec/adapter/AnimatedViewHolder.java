/*
 * Holds the icon and title views of one AnimatedAdapter row, found once when the row is inflated
 * so each bind only sets their content.
 */
package com.calvetec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;

final class AnimatedViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    final AnimatedAdapter adapter;

    // Constructor que recibe el adaptador y la vista de la celda
    public AnimatedViewHolder(AnimatedAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The ids must exist in item_animated; otherwise findViewById returns null and binding
        // throws.
        this.icon = view.findViewById(R.id.animated_icon);
        this.title = view.findViewById(R.id.animated_title);
    }
}

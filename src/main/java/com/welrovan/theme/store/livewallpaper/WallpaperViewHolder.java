/*
 * Holds one grid cell's views; the thumbnail takes the adapter's cell size and sends its taps to
 * the adapter.
 */
package com.welrovan.theme.store.livewallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;

final class WallpaperViewHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;
    final TextView titleView;
    final View viewsLayer;
    final TextView viewsText;

    WallpaperViewHolder(WallpaperAdapter adapter, View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.B);
        titleView = itemView.findViewById(R.id.live_wallpaper_title);
        viewsLayer = itemView.findViewById(R.id.live_wallpaper_views_layer);
        viewsText = itemView.findViewById(R.id.live_wallpaper_views);
        // Every cell gets the same size from the adapter's itemWidth and itemHeight, set once per
        // holder rather than on each bind.
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        params.width = adapter.itemWidth;
        params.height = adapter.itemHeight;
        thumbnail.setLayoutParams(params);
        // The adapter is the click listener for every thumbnail.
        thumbnail.setOnClickListener(adapter);
    }
}

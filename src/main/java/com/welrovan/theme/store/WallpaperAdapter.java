/*
 * Adapts MineWallpaperView.wallpaperItems to a grid, shifting every item by one so the add tile
 * comes first. getView keeps decoded thumbnails in a map keyed by path and labels each tile with
 * the item's data string.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.BitmapUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Grid of MineWallpaperView: position 0 is the "add" tile (id 0), then the saved wallpapers'
 * thumbnails; an item view's tag is its file name without extension.
 */
final class WallpaperAdapter extends BaseAdapter {
    private final MineWallpaperView view;
    private final HashMap<String, Bitmap> thumbs = new HashMap<>();

    WallpaperAdapter(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // One more than the item count for the add tile, so with no items the grid still shows
        // that tile.
        return view.wallpaperItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : view.wallpaperItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(view.activity).inflate(R.layout.mine_wallpaper_item, parent, false);
        }
        ImageView thumb = convertView.findViewById(R.id.mine_wallpaper_thumb);
        TextView label = convertView.findViewById(R.id.mine_wallpaper_label);
        if (position == 0) {
            thumb.setImageDrawable(view.backgroundDrawable);
            label.setText(R.string.mine_wallpaper_add);
            // The tag is cleared because a recycled view may still carry a wallpaper's tag.
            convertView.setTag(null);
            return convertView;
        }
        WallpaperItem item = view.wallpaperItems.get(position - 1);
        Bitmap bitmap = thumbs.get(item.path);
        // A failed decode stores null, so that path is decoded again on the next bind.
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeFile(item.path, 270, 480);
            thumbs.put(item.path, bitmap);
        }
        thumb.setImageBitmap(bitmap);
        label.setText(item.data);
        // replace strips every ".png" in the name: sunset.png gives sunset, but sunset.jpg keeps
        // its extension.
        convertView.setTag(new File(item.path).getName().replace(".png", ""));
        return convertView;
    }
}

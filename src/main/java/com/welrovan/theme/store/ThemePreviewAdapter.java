/*
 * Backs a grid of square cells, one per WallpaperItem, each loaded by Picasso from the item's url
 * with a placeholder shown while it downloads. Cell width splits the screen width, less 6, by the
 * wallpaper_columns resource, which must not be zero. release() recycles and clears the items and
 * empties the thumbnail cache, after which getCount() returns zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.bean.WallpaperItem;

import java.util.List;

public final class ThemePreviewAdapter extends BaseAdapter {
  private static final int placeholderRes = R.drawable.wallpaper_placeholder;
  public static final String[] previewNames = new String[] {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"}; List<WallpaperItem> items;
   protected LayoutInflater inflater; private int columns;
    private Context context;
  private LruCache<String, Bitmap> thumbCache;
  private int itemHeight;
    private int itemWidth;
    
    public ThemePreviewAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        // androidx LruCache with the default entry size of one, so it holds at most 22 bitmaps.
        this.thumbCache = new LruCache(22);
        this.items = items;
        this.columns = this.context.getResources().getInteger(R.integer.wallpaper_columns);
        // For example, a 1080-pixel screen with 3 columns gives (1080 - 6) / 3 = 358 pixels, and
        // the height below equals it.
        this.itemWidth = (ScreenConfig.screenWidth - 6) / this.columns;
        this.itemHeight = (int) (((float) this.itemWidth) * 1.0f);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public final void release() {
        this.inflater = null;
        for (WallpaperItem free : this.items) {
            free.recycle();
        }
        this.items.clear();
        this.items = null;
        if (this.thumbCache != null) {
            this.thumbCache.evictAll();
        }
    }

    public final int getCount() {
      return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.wallpaper_grid_item, parent, false);
        itemView = convertView;
      } else {
        itemView = convertView;
      }
      // Height is reset on every bind, recycled views included.
      itemView.getLayoutParams().height = this.itemHeight;
      WallpaperItem item = this.items.get(position);
      ImageView imageView = (ImageView) itemView.findViewById(R.id.item_content);
       // Calling into() on a reused ImageView lets Picasso drop the request it started for the
       // cell's previous item.
       Picasso.with(this.context).load(item.url).placeholder(placeholderRes).into(imageView);
        itemView.setTag(item);
        return itemView;
    }
}

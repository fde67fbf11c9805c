/*
 * Backs a grid of square wallpaper cells and opens the detail screen when one is clicked. Each
 * bind picks an image source in order: a bitmap cached under the item's url, then the decoded
 * local file at localPath, then a Picasso download of the url, and last a placeholder decoded from
 * resources. CategoryRowAdapter builds one of these for each category grid row.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.bean.WallpaperItem;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import java.io.File;
import java.util.List;

public final class WallpaperPreviewAdapter extends BaseAdapter {
  public static final String[] previewNames = new String[] {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
  private static final int placeholderRes = R.drawable.wallpaper_placeholder;
  Context context; List<WallpaperItem> items;
  protected LayoutInflater inflater; private int columns;
  private LruCache<String, Bitmap> bitmapCache;
  private int itemHeight;
    private int itemWidth;

    public WallpaperPreviewAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        // android.util.LruCache with the default entry size of one, so at most 12 bitmaps stay
        // cached.
        this.bitmapCache = new LruCache(12);
        this.items = items;
        this.columns = this.context.getResources().getInteger(R.integer.wallpaper_columns);
        // With 1080 pixels and 3 columns, each cell is (1080 - 6) / 3 = 358 pixels square;
        // wallpaper_columns must not be zero.
        this.itemWidth = (ScreenConfig.screenWidth - 6) / this.columns;
        this.itemHeight = (int) (((float) this.itemWidth) * 1.0f);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Returns the cached bitmap for the item's url, or else decodes the file. A file that fails to
     * decode is deleted, so the next bind finds it missing and falls through to the url. Items
     * without a url are never cached and are decoded again on every bind.
     */
    private Bitmap loadThumbnail(int position, String thumbnailPath) {
        String url = this.items.get(position).url;
        Bitmap btm = null;
        if (url != null) {
            btm = this.bitmapCache.get(url);
        }
        if (btm == null) {
            btm = BitmapFactory.decodeFile(thumbnailPath);
            if (btm == null) {
                try {
                    new File(thumbnailPath).delete();
                } catch (Exception e) {
                }
                return null;
            } else if (url != null) {
                this.bitmapCache.put(url, btm);
            }
        }
        return btm;
    }

    private void setPlaceholder(ImageView imageView, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        imageView.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeStream(this.context.getResources().openRawResource(res), null, options)));
    }

    @Override
    public final int getCount() {
      return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.wallpaper_grid_item, parent, false);
        // Height is only set on a fresh inflate; recycled cells keep theirs.
        convertView.getLayoutParams().height = this.itemHeight;
      }
      WallpaperItem item = this.items.get(position);
      ImageView imageView = (ImageView) convertView.findViewById(R.id.item_content);
      try {
        Bitmap btm;
        if (item.url != null) {
          btm = this.bitmapCache.get(item.url);
        } else {
          btm = null;
        }
        if (btm == null) {
          if (WallpaperFileUtils.fileExists(item.localPath)) {
            try {
              btm = loadThumbnail(position, item.localPath);
              if (btm == null) {
                imageView.setImageResource(placeholderRes);
              } else {
                  imageView.setImageBitmap(btm);
              }
            } catch (OutOfMemoryError e2) {
              // Running out of memory while decoding the local file falls back to the placeholder
              // as a background.
              System.gc();
              imageView.setBackgroundResource(placeholderRes);
            }
          } else if (!TextUtils.isEmpty(item.url)) {
            // Picasso cancels any request still pending for this reused ImageView before starting
            // this one.
            Picasso.with(this.context).load(item.url).placeholder(placeholderRes).into(imageView);
          } else {
            setPlaceholder(imageView, placeholderRes);
          }
        } else {
            imageView.setImageBitmap(btm);
        }
      } catch (OutOfMemoryError e3) {
        System.gc();
        setPlaceholder(imageView, placeholderRes);
      } catch (Exception e4) {
        setPlaceholder(imageView, placeholderRes);
      }
      // Tag and listener are reset on each bind, so a recycled cell reports and opens its current
      // item.
      convertView.setTag(item);
        convertView.setOnClickListener(new WallpaperItemClickListener(this, item));
        return convertView;
    }
}

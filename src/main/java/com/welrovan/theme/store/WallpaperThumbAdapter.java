package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.bean.WallpaperItem;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter to show thumbnail of wallpapers,need to start an AsyncTask to load
 * and assign to imageview.
 *
 */
public final class WallpaperThumbAdapter extends BaseAdapter {

	/** The Constant placeholderRes. */
	private static final int placeholderRes = R.drawable.wallpaper_placeholder;

	/** The Constant previewNames. */
	public static final String[] previewNames = new String[] {
			"theme_preview1", "theme_preview", "preview", "preview1",
			"themepreview" };

	/** The context. */
	Context context;

	/** The items. */
	List<WallpaperItem> items;

	/** The inflater. */
	protected LayoutInflater inflater;

	/** The columns. */
	private int columns;

	/** The bitmap cache. */
	private HashMap<String, Bitmap> bitmapCache;

	/** The item width. */
	private int itemWidth;

	/** The item height. */
	private int itemHeight;

	/**
	 * Instantiates a new wallpaper thumb adapter.
	 *
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public WallpaperThumbAdapter(Context context, List<WallpaperItem> items) {
		this.context = context;
		// This cache is never limited or evicted; it only grows for as long as the adapter lives.
		this.bitmapCache = new HashMap<String, Bitmap>();
		this.items = items;
		this.columns = this.context.getResources()
				.getInteger(R.integer.wallpaper_columns);
		// Leaves a 10 dp gap on each side of every column; e.g. width 1080, 3 columns, density 3
		// gives (1080-120)/3 = 320 px wide and 256 px high.
		this.itemWidth = (int) ((ScreenConfig.screenWidth - (this.columns + 1)
				* 10 * ScreenConfig.density) / this.columns);
		this.itemHeight = (int) (((float) this.itemWidth) * 0.8f);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Recycles and clears the caller's list; getCount then returns 0.
	 */
	public final void release() {
		this.inflater = null;
		for (WallpaperItem item : this.items) {
			item.recycle();
		}
		this.items.clear();
		this.items = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * load thumbnail of local wallpaper, and put into cache under its local path.
	 *
	 * @param position
	 *            the position
	 * @param thumbnailPath
	 *            the thumbnail path
	 * @return the bitmap, or null if the file can't be decoded
	 */
	private Bitmap loadBitmap(int position, String thumbnailPath) {
		String key = this.items.get(position).localPath;
		Bitmap btm = this.bitmapCache.get(key);
		if (btm == null) {
			btm = BitmapFactory.decodeFile(thumbnailPath);
			if (btm == null) {
				try {
					new File(thumbnailPath).delete();
				} catch (Exception e) {
				}
				return null;
			}
			this.bitmapCache.put(key, btm);
		}
		return btm;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.wallpaper_thumb_item, parent,
					false);
			convertView.getLayoutParams().height = this.itemHeight;
			itemView = convertView;
		} else {
			itemView = convertView;
		}
		WallpaperItem item = this.items.get(position);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.item_content);
		ThumbnailLoadTask loader;
		try {
			Bitmap btm = this.bitmapCache.get(item.localPath);
			if (btm == null) {
				// The image view's tag holds its pending loader. When the view is reused it is
				// cancelled and detached, so an old result cannot land in a reused cell.
				loader = (ThumbnailLoadTask) imageView
						.getTag();
				if (loader != null) {
					loader.cancel(true);
					loader.setTarget(null);
					imageView
							.setImageResource(placeholderRes);
				}
				if (WallpaperFileUtils.fileExists(item.localPath)) {
					try {
						btm = loadBitmap(position, item.localPath);
						if (btm == null) {
							imageView
									.setImageResource(placeholderRes);
						} else {
							imageView.setImageBitmap(btm);
						}
					} catch (OutOfMemoryError e2) {
						System.gc();
						imageView
								.setBackgroundResource(placeholderRes);
					}
				} else if (item.url != null) {
					imageView
							.setImageResource(placeholderRes);
					// Downloads by URL with the placeholder showing meanwhile. These results are
					// never put in the cache.
					loader = new ThumbnailLoadTask(this);
					loader.setTarget(imageView);
					loader.execute(new String[] { item.url });
					imageView.setTag(loader);
				} else {
						imageView.setBackgroundResource(placeholderRes);
				}
			} else {
				// A pending loader of the cell's previous item would overwrite the cached image.
				loader = (ThumbnailLoadTask) imageView.getTag();
				if (loader != null) {
					loader.cancel(true);
					loader.setTarget(null);
				}
				imageView.setImageBitmap(btm);
			}
		} catch (OutOfMemoryError e3) {
			System.gc();
			imageView.setBackgroundResource(placeholderRes);
		} catch (Exception e4) {
			imageView.setBackgroundResource(placeholderRes);
		}
		// The root view's tag holds the item, while the image view's tag holds the loader.
		convertView.setTag(item);
		return convertView;
	}
}

/*
 * Feeds a list of alternating rows: each category gets a title row showing its name, then a grid
 * row listing that category's wallpapers through a fresh WallpaperPreviewAdapter. A row's category
 * key is categoryNames.size() minus position / 2, so categories run from the highest key down to
 * 1. With three names there are six rows: positions 0 and 1 use key 3, and positions 4 and 5 use
 * key 1. After release() drops the items, getCount() reports no rows.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.WallpaperItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryRowAdapter extends BaseAdapter {

	/** The Constant placeholderRes. */
	private static final int placeholderRes = R.drawable.wallpaper_placeholder;

	/** The Constant previewNames. */
	public static final String[] previewNames = new String[] {
			"theme_preview1", "theme_preview", "preview", "preview1",
			"themepreview" };

	/** The categories Name. */
	private HashMap<Integer, String> categoryNames;
	/** The context. */
	private Context context;

	/** The items. */
	List<WallpaperItem> items;

	/** The inflater. */
	protected LayoutInflater inflater;

	/**
	 * Instantiates a new category row adapter.
	 *
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 * @param categoryNames
	 *            the category names
	 */
	public CategoryRowAdapter(Context context, List<WallpaperItem> items,
			HashMap<Integer, String> categoryNames) {
		this.context = context;
		this.items = items;
		this.categoryNames = categoryNames;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties and nulls the item list; the list given to the constructor is cleared too, so
	 * callers holding it see it empty.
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
		// Two rows per category name, and zero once release() has nulled items or when no names
		// were given.
		return items != null && categoryNames != null ? categoryNames.size() * 2
				: 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// A row's item is its category name, in the order getView shows them.
		return categoryNames.get(categoryNames.size() - position / 2);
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only one view type is declared, so a recycled view may be either layout. The root id
		// checks below re-inflate when the recycled view is the wrong kind for this position's
		// parity.
		if (convertView == null) {
			if (position % 2 != 0) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.wallpaper_category_grid, parent, false);
			} else {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.wallpaper_category_title, parent, false);
			}
		} else if (position % 2 != 0) {
			if (convertView.getId() != R.id.category_grid_root) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.wallpaper_category_grid, parent, false);
			}
		} else if (convertView.getId() != R.id.category_title_root) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_category_title,
					parent, false);
		}

		if (position % 2 == 0) {
			TextView cateName = (TextView) convertView
					.findViewById(R.id.item_content);
			cateName.setText(categoryNames.get(categoryNames.size()
					- position / 2));
		} else {
			// Items with a null category are skipped even when their categoryIndex matches the
			// row's key.
			List<WallpaperItem> displayedWallpapers = new ArrayList<WallpaperItem>();
			for (int j = 0; j < items.size(); j++) {
				if (items.get(j).category != null
						&& items.get(j).categoryIndex == (categoryNames.size() - position / 2))
					displayedWallpapers.add(items.get(j));
			}

			// A new adapter is built on every bind, so a grid row scrolled back into view filters
			// the whole item list again.
			WallpaperPreviewAdapter wallpaperPreviewAdapter = new WallpaperPreviewAdapter(
					this.context, displayedWallpapers);
			GridView gv = (GridView) convertView.findViewById(R.id.category_grid);
			gv.setAdapter(wallpaperPreviewAdapter);
		}

		return convertView;
	}
}

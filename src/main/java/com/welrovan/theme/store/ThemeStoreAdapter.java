/*
 * Backs the theme store grid with one cell per ThemeInfo plus a trailing cell that switches to
 * another tab. getView sizes each preview to a cell derived from the screen width and column
 * count. It fills the preview from a packaged preview (loadPreview), a local preview file
 * (loadThumbnail), a Picasso download of previewUrl or a bundled drawable for a fixed set of
 * package names, and falls back to a placeholder. Decoded bitmaps share one small LRU cache of
 * one-slot holders. Each bind reconciles the stored like count and flag through ThemeIconLoader
 * and wires click listeners that read this adapter's activity, likeCount and liked fields.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.List;

public final class ThemeStoreAdapter extends BaseAdapter
{
	/**
	 * Drawable names that loadPreview tries in this order inside a theme package that names no
	 * preview through its theme_preview1 string.
	 */
	public static final String[] previewNames = {
		"theme_preview1",
		"theme_preview",
		"preview",
		"preview1",
		"themepreview"
	};
	
	/**
	 * Shown while Picasso loads and whenever decoding or loading fails.
	 */
	private static final int placeholderRes = R.drawable.theme_preview_default;
	
	/**
	 * Cell size in pixels, computed once in the constructor and used both for the preview layout
	 * and as the decode target size.
	 */
	private int itemWidth, itemHeight;
	/**
	 * Read from R.integer.theme_grid_columns; the trailing-cell layout in getView only handles 2
	 * or 3.
	 */
	private int columns;
	protected LayoutInflater inflater;
	/**
	 * The Context passed to the constructor, cast to Activity; the click listeners read it as
	 * well, and release sets it to null.
	 */
	Activity activity;
	/**
	 * Scratch values that each getView bind and each like click overwrite; they are not kept per
	 * item.
	 */
	Boolean liked;
	int likeCount;
	private Resources resources;
	/**
	 * Chooses the Picasso priority for preview downloads; enableLowPriority only ever sets it to
	 * true.
	 */
	private boolean lowPriority = false;
    /**
     * Keyed by package name (local preview files by package name and path); each value is a
     * one-slot array so a cached entry can be created first and filled in later.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
	
	private List<ThemeInfo> items;

	public ThemeStoreAdapter(Context context, List<ThemeInfo> items)
	{
		activity = (Activity) context;
		if (ThemeTabActivity.adjustPreviewSize)
            resources = activity.getResources();
		// Holds up to 10 keys because the default size is one per entry; evicted previews are
		// decoded again the next time they are shown.
		bitmapCache = new LruCache<String, Bitmap[]>(10);
		this.items = items;
		columns = activity.getResources().getInteger(R.integer.theme_grid_columns);
		// screen width minus the 14dp gaps around the cells, shared by the columns
		itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);
		// For example, a width of 1080 px, a density of 3 and 2 columns give (1080 - 3*14*3) / 2 =
		// 477 px, and a height of 477 * 1.78 = 849 px.
		itemHeight = (int) ((itemWidth) * 1.78f);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Decodes a preview file scaled to the cell size and caches it under the item's package name
	 * and the file's path, apart from the packaged preview that loadPreview caches.
	 * A file that fails to decode is deleted so it is not retried.
	 */
	private Bitmap loadThumbnail(int position, String path)
	{
		Bitmap[] holder = null;
		// The key is the package name followed by the path, so a package's file thumbnail never
		// collides with its packaged preview, which is keyed by the package name alone.
		String id = items.get(position).packageName;
		if (id != null)
		{
			id += path;
			holder = bitmapCache.get(id);
		}
		
		if (holder == null)
		{
			// The empty holder is cached before decoding. If the decode fails, its slot stays null
			// and a later call decodes again; with a null package name nothing is cached.
			holder = new Bitmap[1];
			if (id != null)
				bitmapCache.put(id, holder);
		}
		
		if (holder[0] == null)
		{
			holder[0] = BitmapUtils.decodeFile(path, itemWidth, itemHeight);
			if (holder[0] == null)
			{
				try
				{
					// Failures to delete the file are ignored, so the method still returns null.
					new File(path).delete();
				}
				catch (Exception e) {}
			}
		}
		
		return holder[0];
	}
	
	/**
	 * Returns the packaged preview of a theme package, decoded to the cell size and cached under
	 * the package name.
	 */
	private Bitmap loadPreview(String pkg)
	{
		Bitmap[] holder = null;
		if (pkg != null)
		{
			holder = bitmapCache.get(pkg);
		}
		Context ctx = null;
		// A cached holder whose bitmap is still null is replaced by a fresh one, so the lookup
		// runs again.
		if (holder == null || holder[0] == null)
		{
			// After release has cleared items, no preview is loaded.
			if (items == null)
				return null;
            try
            {
                // The theme package's own context lets its resources be read. If the package is
                // not installed, the activity is used instead, so the lookups below search this
                // app's resources.
                ctx = this.activity.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                ctx = activity;
            }
            if (ctx == null) {
				return null;
			}
			holder = new Bitmap[1];
			if (pkg != null)
				bitmapCache.put(pkg, holder);
		}
		
		// 没有图片，取预设图片
		if (holder[0] == null)
		{
			Resources res = ctx.getResources();
			int id = 0;
			
			// These built-in variants look up a drawable under this app's package name through
			// ctx's resources.
			if (pkg.equals("com.oro.launcher.Native")) {
			    id = res.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o")) {
                id = res.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.round")) {
                id = res.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.teardrop")) {
                id = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.square")) {
                id = res.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.ios")) {
                id = res.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.s8")) {
                id = res.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.s8_no_unity")) {
                id = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                // Other packages can name their preview drawable through a theme_preview1 string
                // resource. When that yields no id, previewNames are tried in order and the first
                // match wins.
                int nameId = res.getIdentifier("theme_preview1", "string", ctx.getPackageName());
                if (nameId > 0)
                    id = res.getIdentifier(res.getString(nameId), "drawable", ctx.getPackageName());
                if (id == 0)
                {
                    for (int i = 0; i < previewNames.length; ++i)
                    {
                        id = res.getIdentifier(previewNames[i], "drawable", ctx.getPackageName());
                        if (id > 0)
                            break;
                    }
                }
            }
			holder[0] = BitmapUtils.decodeResource(res, id, itemWidth, itemHeight);
		}
		
		return holder[0];
	}
	
	/**
	 * Makes later preview downloads in getView use LOW rather than HIGH priority; nothing in this
	 * class sets it back.
	 */
	public final void enableLowPriority()
	{
		lowPriority = true;
	}
	
	/**
	 * Because the adapter keeps the list it was given, clearing it also empties the caller's list.
	 * Afterwards getCount returns 0.
	 */
	public final void release()
	{
		activity = null;
		inflater = null;
		for (ThemeInfo item : items)
		{
			item.recycle();
		}
		items.clear();
		items = null;
	}
	
	@Override
	public final int getCount()
	{
		// The extra cell is the trailing one: 5 themes give 6 cells, and position 5 is the
		// trailing cell.
		if (items != null) 
			return items.size() + 1;
		else 
			return 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final ThemeInfo item;
		
		// Recycled views are reused, so every branch below must reset what an earlier bind may
		// have set.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.theme_store_item, parent, false);
		
		LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		TextView tv_title = (TextView) convertView.findViewById(R.id.theme_title);
		ImageView like = (ImageView) convertView.findViewById(R.id.like_icon);
		TextView like_Num_Text = (TextView) convertView.findViewById(R.id.like_num);
		LinearLayout likeAera = (LinearLayout) convertView.findViewById(R.id.like_area);
		
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.theme_preview);
		// The preview is resized to the computed cell size on each bind, whatever the layout file
		// says.
		ViewGroup.LayoutParams lp = iv_icon.getLayoutParams();
		lp.width = itemWidth;
		lp.height = itemHeight;
		iv_icon.setLayoutParams(lp);

		// trailing cell after the themes, it leads to another tab
		if (position == items.size())
		{
			// With 2 columns and 4 themes the trailing cell is at position 4, and 4 % 2 = 0, so it
			// would start a new row and is GONE. With 5 themes, 5 % 2 = 1, so it is INVISIBLE and
			// keeps its place in the last row.
			if (columns == 2)
			{
				if (position % 2 == 0)
				{
					itemLayout.setVisibility(View.GONE);
				}
				else if (position % 2 == 1)
				{
					itemLayout.setVisibility(View.INVISIBLE);
				}
			}
			else if (columns == 3)
			{
				if (position % 3 == 0)
				{
					itemLayout.setVisibility(View.GONE);
				}
				else if (position % 3 == 1)
				{
					itemLayout.setVisibility(View.INVISIBLE);
				}
				else if (position % 3 == 2)
				{
					itemLayout.setVisibility(View.INVISIBLE);
				}
			}

			Picasso.with(this.activity).load(R.drawable.theme_more).into(iv_icon);
			iv_icon.setOnClickListener(new TabSwitchClickListener(this));
		}
		else if (position < items.size())
		{
			// This resets the visibility that a recycled trailing cell may have hidden.
			itemLayout.setVisibility(View.VISIBLE);

			item = items.get(position);
			iv_icon.setOnClickListener(new ThemeItemClickListener(this, item, position));
			try
			{
				// Local themes first show their packaged preview. A preview file, if present, then
				// replaces it.
				if (!item.isOnline)
				{
					Bitmap bitmap = loadPreview(item.packageName);
					if (bitmap != null)
						iv_icon.setImageBitmap(bitmap);
				}
				// Online themes, and local ones without a preview file, take the branch below.
				if (FileUtils.exists(item.previewPath) && !item.isOnline)
				{
					try
					{
						Bitmap bitmap = loadThumbnail(position, item.previewPath);
						// When decoding fails, the placeholder is shown and the preview file is
						// removed.
						if (bitmap == null)
						{
							iv_icon.setImageResource(placeholderRes);
							FileUtils.deleteFile(item.previewPath);
						}
						else
						{
							iv_icon.setImageDrawable(new BitmapDrawable(bitmap));
						}
					}
					catch (OutOfMemoryError e)
					{
						// An out-of-memory error while decoding requests garbage collection and
						// shows the placeholder, so the rest of the cell is still bound.
						System.gc();
						iv_icon.setImageResource(placeholderRes);
					}
					
				}
				else
				{
					// A URL is loaded through Picasso with the placeholder shown until it arrives.
					if (item.previewUrl != null)
					{
						RequestCreator request = Picasso.with(activity).load(item.previewUrl).placeholder(placeholderRes);
						request.priority(lowPriority ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
						request.into(iv_icon);
					}
					else
					{
						// With no URL, only these built-in package names load a bundled drawable;
						// any other name leaves the image as already set.
						switch (item.packageName)
						{
							case "com.oro.launcher.Native":
								int id = this.activity.getResources().getIdentifier(
										"theme_preview_native", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_o", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o.round":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_o_round", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o.teardrop":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_o_teardrop", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o.square":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_square", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o.ios":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_ios", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
							case "com.oro.launcher.o.s8":
								id = this.activity.getResources().getIdentifier(
										"theme_preview_android_s8", "drawable", this.activity.getPackageName());
								Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
								break;
                            case "com.oro.launcher.o.s8_no_unity":
                                id = this.activity.getResources().getIdentifier(
                                        "theme_preview_android_s8_no_unity", "drawable", this.activity.getPackageName());
                                Picasso.with(activity).load(id).placeholder(placeholderRes).into(iv_icon);
                                break;
						}
					}
				}
			}
			catch (OutOfMemoryError oom)
			{
				System.gc();
				iv_icon.setImageResource(placeholderRes);
			}
			catch (Exception e)
			{
                iv_icon.setImageResource(placeholderRes);
			}

			tv_title.setText(item.name);
			
			// The stored count falls back to the server count held in item.likeCount when nothing
			// is stored.
			likeCount = ThemeIconLoader.getThemeLikeNum(activity, item.name, item.likeCount);
			liked = ThemeIconLoader.getThemeIsLike(activity, item.name);

			// 喜欢等于 喜欢上传的喜欢
			if (likeCount - item.likeCount > 1 || likeCount - item.likeCount < 0) {
				ThemeIconLoader.setThemeLikeNum(activity, item.name, item.likeCount);
				likeCount = item.likeCount;
			}

			like_Num_Text.setText("" + likeCount);
			// The item's flag mirrors the stored one, so the like listener and the icon agree.
			item.isLiked = liked;
			like.setImageResource(liked ? R.drawable.theme_liked : R.drawable.theme_unliked);

			// A new listener is made on each bind with this cell's item and views, so a recycled
			// view never acts on its previous item.
			likeAera.setOnClickListener(new StoreLikeClickListener(this, item, like_Num_Text, like));
			convertView.setTag(item);
		}

		return convertView;
	}
}

/*
 * Binds theme entries to grid cells whose size is computed from the screen. For each item, getView
 * picks a thumbnail source: a preview drawable from the theme's own package when the theme is not
 * installed, a decoded local file when one exists, and otherwise a network image through Picasso
 * or one of eight preview drawables bundled in this app. Decoded bitmaps sit in an LRU cache of
 * one-slot arrays, keyed by package name, with the path added for local files. After release,
 * getCount reports zero and the adapter holds no context or items.
 */
package com.welrovan.theme.store;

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
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Grid adapter for theme items; each row shows a preview, name and like state, and previews are
 * cached per package name (local files per package name and path).
 */
public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Scratch values for the row most recently bound or clicked, shared with LikeClickListener
     * instead of being kept per item. Every getView call and every like click overwrites them.
     */
    boolean liked;
    int likeCount;
    private int   itemWidth;
    private int   itemHeight;
    private int   columns;
    Context context;
    protected LayoutInflater inflater;
    private Resources resources;
    private List<ThemeInfo> items;
    /**
     * Each value is a one-element array that is cached before its bitmap is decoded and then
     * filled in place. The cache holds at most 20 entries.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    /**
     * Set only by pause and never cleared in this class. While it is set, network thumbnails load
     * at low priority.
     */
    private boolean paused = false;
    private static final int placeholderRes = R.drawable.R;
    /**
     * Drawable names tried in this order when a theme package does not name its preview in a
     * string resource.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    public ThemeListAdapter(Context context, List<ThemeInfo> items) {
        this.context = context;

        // The resources are captured only when that global switch is on; otherwise this field
        // stays null.
        if (ThemeTabActivity.useLocalResources) {
            this.resources = this.context.getResources();
        }

        this.bitmapCache = new LruCache<>(20);
        this.items = items;
        // The column count comes from an integer resource and must be positive for the width
        // division below.
        this.columns = this.context.getResources().getInteger(R.integer.c);

        // The width is what is left after taking 14 × spacing for each of the columns + 1 gaps,
        // divided over the columns. Example: a width of 1080, 2 columns and spacing 1 give (1080 −
        // 42) / 2 = 519 px. The height is then 519 × 1.78 = 923.82, truncated to 923 px.
        this.itemWidth  = (int) ((float) ((ScreenConfig.screenWidth - (14 * (this.columns + 1) * ScreenConfig.spacing)) / this.columns));
        this.itemHeight = (int) ((float) this.itemWidth * 1.78F);

        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Decodes the item's local file at item size, caching by package name and path (apart from
     * the package preview); items with no package name are decoded on every call.
     */
    private Bitmap loadItemBitmap(int position, String path) {
        Bitmap[] bitmapArray;
        String packagename = this.items.get(position).packageName;

        // A null package name skips the cache entirely, so the fresh holder below is used once and
        // then dropped.
        if (packagename != null) {
            packagename += path;
            bitmapArray = this.bitmapCache.get(packagename);
        } else {
            bitmapArray = null;
        }

        if (bitmapArray == null) {
            bitmapArray = new Bitmap[1];

            // The empty holder is cached before decoding. If decoding fails, it stays cached with
            // a null slot, and the next call for the same key tries the decode again.
            if (packagename != null) {
                this.bitmapCache.put(packagename, bitmapArray);
            }
        }

        if (bitmapArray[0] == null) {
            bitmapArray[0] = BitmapUtils.decodeScaledFile(path, itemWidth, itemHeight);

            // Remove a local file that can no longer be decoded
            if (bitmapArray[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmapArray[0];
    }

    /**
     * Returns the theme's preview drawable decoded at item size and cached under the package name.
     * A filled cached slot is returned at once. Otherwise a context for the package is created, a
     * fresh holder replaces any empty cached one, and the drawable id is resolved. For the eight
     * fixed package names it is looked up by name in this app's package; for any other name it
     * comes from the theme package's own resources.
     */
    private Bitmap loadPreviewBitmap(String packageName) {
        Bitmap[] bitmapArray;
        Context packageContext = null;

        if (packageName != null) {
            bitmapArray = this.bitmapCache.get(packageName);
        } else {
            bitmapArray = null;
        }

        // When a filled slot is found, packageContext stays null, which causes no problem because
        // the decode block below is skipped.
        if (bitmapArray == null || bitmapArray[0] == null) {
            if (this.items == null) {
                return null;
            }

            try {
                // If the package is missing, this app's context is used instead.
                packageContext = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = this.context;
                e.printStackTrace();
            }

            if (packageContext == null) {
                return null;
            }

            bitmapArray = new Bitmap[1];

            if (packageName != null) {
                this.bitmapCache.put(packageName, bitmapArray);
            }
        }

        if (bitmapArray[0] == null) {
            // For the fixed names, the lookup uses the package context's resources but passes this
            // app's package name as the resource package.
            Resources res = packageContext.getResources();
            int    drawableId = 0;

            if (packageName.equals("com.oro.launcher.Native")) {
                drawableId = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                drawableId = res.getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                drawableId = res.getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                drawableId = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                drawableId = res.getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                drawableId = res.getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                drawableId = res.getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                drawableId = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
            } else {
                // The theme may name its preview drawable in a string resource; otherwise try the usual names
                Resources themeResources = packageContext.getResources();
                String packageContextName = packageContext.getPackageName();
                int themeResId = themeResources.getIdentifier("theme_preview1", "string", packageContextName);
                // getIdentifier returns 0 for a name it cannot find, so a positive id means the
                // string resource exists and its value is used as a drawable name.
                if (themeResId > 0) {
                    drawableId = themeResources.getIdentifier(themeResources.getString(themeResId), "drawable", packageContextName);
                }

                if (drawableId == 0) {
                    // The first name in previewNames that resolves is used. When none resolves,
                    // drawableId stays 0 and is handed to the decoder as it is.
                    for (int i = 0; i < previewNames.length; ++i) {
                        themeResId = themeResources.getIdentifier(previewNames[i], "drawable", packageContextName);
                        if (themeResId > 0) {
                            drawableId = themeResId;
                            break;
                        }
                    }
                }
            }

            // The bitmap fills the cached holder in place, so later calls for a non-null package
            // name return it without another lookup.
            bitmapArray[0] = BitmapUtils.decodeResource(res, drawableId, this.itemWidth, this.itemHeight);
        }

        return bitmapArray[0];
    }

    /**
     * Only loads started after this call are affected; each request's priority is fixed when
     * getView creates it.
     */
    public final void pause() {
        this.paused = true;
    }

    /**
     * Each item is recycled before the list is cleared and its reference dropped, which makes
     * getCount return 0. The cache is emptied last.
     */
    public final void release() {
        this.context  = null;
        this.inflater = null;

        for (ThemeInfo item : items) {
            item.recycle();
        }

        this.items.clear();
        this.items = null;

        if (bitmapCache != null) {
            this.bitmapCache.evictAll();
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

    /**
     * Binds one grid cell. The thumbnail is chosen in stages, and a later stage can replace an
     * earlier image. A theme that is not installed first gets its package preview, and a decodable
     * local file then overrides it. Otherwise the image comes from imageUrl or from a bundled
     * drawable. Any failure falls back to the placeholder as a background. The like row is then
     * synced with stored values and wired to LikeClickListener.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        int i;
        if (convertView == null) {
            // A recycled cell keeps the images and listeners of the item it showed before until
            // they are set again below.
            convertView = this.inflater.inflate(R.layout.I, parent, false);
        }

        ThemeInfo item = this.items.get(position);
        ImageView likeIconView;
        TextView likeCountView;
        LinearLayout likeLayout;
        TextView themeName  = (TextView) convertView.findViewById(R.id.am);
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.w);

        ViewGroup.LayoutParams thumbParams = thumbView.getLayoutParams();
        thumbParams.width = this.itemWidth;
        thumbParams.height = this.itemHeight;
        thumbView.setLayoutParams(thumbParams);
        // A new listener is made on each bind to capture this item and position, replacing the one
        // left on a recycled cell.
        thumbView.setOnClickListener(new ItemClickListener(this, item, position));
        likeIconView  = (ImageView) convertView.findViewById(R.id.ak);
        likeCountView = (TextView) convertView.findViewById(R.id.al);
        likeLayout    = (LinearLayout) convertView.findViewById(R.id.aj);

        try {
            if (!item.installed) {
                Bitmap previewBitmap = this.loadPreviewBitmap(item.packageName);
                if (previewBitmap != null) {
                    thumbView.setImageBitmap(previewBitmap);
                }
            }

            // The local file is used only for themes that are not installed; installed themes
            // always take the branch below.
            if (FileUtils.exists(item.localPath) && !item.installed) {
                try {
                    Bitmap itemBitmap = this.loadItemBitmap(position, item.localPath);
                    if (itemBitmap == null) {
                        thumbView.setBackgroundResource(placeholderRes);
                        // A file that fails to decode is removed, so later binds of this item take
                        // the network or bundled-drawable branch instead.
                        FileUtils.deleteFile(item.localPath);
                    } else {
                        BitmapDrawable drawable = new BitmapDrawable(itemBitmap);
                        thumbView.setImageDrawable(drawable);
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory while decoding shows the placeholder for this cell
                    // only; the name and like row are still bound.
                    System.gc();
                    thumbView.setBackgroundResource(placeholderRes);
                    e.printStackTrace();
                }
            } else {
                RequestCreator requestManager;
                Picasso.Priority priority;

                if (item.imageUrl != null) {
                    requestManager = Picasso.with(this.context).load(item.imageUrl).placeholder(placeholderRes);
                    // Loads get a low priority once pause has been called.
                    priority = this.paused ? Picasso.Priority.LOW : Picasso.Priority.HIGH;
                    requestManager.priority(priority);
                    requestManager.into(thumbView);
                } else {
                    int resourceName;
                    // Maps the eight fixed package names to an index, which is then replaced by
                    // the matching drawable id from this app. Any other name gets -1, matches no
                    // case, and starts no image request. A null package name makes this switch
                    // throw NullPointerException, which the catch below turns into the placeholder
                    // background.
                    switch (item.packageName) {
                        case "com.oro.launcher.Native":
                            resourceName = 0;
                            break;
                        case "com.oro.launcher.o":
                            resourceName = 1;
                            break;
                        case "com.oro.launcher.o.round":
                            resourceName = 2;
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resourceName = 3;
                            break;
                        case "com.oro.launcher.o.square":
                            resourceName = 4;
                            break;
                        case "com.oro.launcher.o.s8":
                            resourceName = 5;
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resourceName = 6;
                            break;
                        case "com.oro.launcher.o.ios":
                            resourceName = 7;
                            break;
                        default:
                            resourceName = -1;
                    }

                    switch (resourceName) {
                        case 0:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 1:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 2:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 3:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 4:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 5:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 6:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                            break;
                        case 7:
                            resourceName = this.context.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
                            requestManager = Picasso.with(this.context).load(resourceName).placeholder(placeholderRes);
                            requestManager.into(thumbView);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            thumbView.setBackgroundResource(placeholderRes);
            e.printStackTrace();
        } catch (Exception e) {
            thumbView.setBackgroundResource(placeholderRes);
            e.printStackTrace();
        }

        themeName.setText(item.name);
        // From here on, the adapter-wide fields describe this row until the next bind or like
        // click.
        this.likeCount = ThemeIconLoader.getThemeLikeNum(this.context, item.name, item.likes);
        this.liked = ThemeIconLoader.getThemeIsLike(this.context, item.name);

        // Reset the stored count when it drifted away from the item's count
        if (this.likeCount - item.likes > 1 || this.likeCount - item.likes < 0) {
            this.likeCount = i = item.likes;
            ThemeIconLoader.setThemeLikeNum(this.context, item.name, i);
        }

        likeCountView.setText(this.likeCount + "");
        item.liked = this.liked;
        likeIconView.setImageResource(this.liked ? R.drawable.y : R.drawable.x);
        likeLayout.setOnClickListener(new LikeClickListener(this, item, likeCountView, likeIconView));
        convertView.setTag(item);

        return convertView;
    }
}

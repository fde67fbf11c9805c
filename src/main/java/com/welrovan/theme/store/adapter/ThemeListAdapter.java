/*
 * Feeds a grid of theme cards, each with a preview sized from the screen width, the theme name and
 * a like count with a toggle. getView picks the preview from four sources: drawables inside the
 * theme's own package, a local preview file, a remote URL loaded by Picasso, or drawables bundled
 * with this app for the built-in package names. Decoded bitmaps stay in an LRU cache keyed by
 * package name, each entry a one-slot array filled on first use. Per-row listeners send taps to
 * ThemeItemClickListener and ThemeLikeClickListener, which use the activity and the shared like
 * fields.
 */
package com.welrovan.theme.store.adapter;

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
import com.welrovan.theme.store.ThemeTabActivity;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter
{

    private static final int placeholderResId = R.drawable.R;
    /**
     * Fallback drawable names, tried in this order when a package names no preview of its own.
     */
    public static final String previewNames[] = {
        "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };
    /**
     * Scratch values, overwritten for each row in getView and on each like tap; they do not belong
     * to any one theme.
     */
    Boolean liked;
    int likeCount;
    /**
     * Starts false, which gives remote preview loads high priority.
     */
    private boolean lowPriority = false;
    Activity activity;
    private Resources resources;
    /**
     * Holds up to 10 entries. LruCache counts each array as one because sizeOf is not overridden,
     * so the limit does not depend on bitmap size.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private List<ThemeInfo> themes;
    private int columnCount;
    /**
     * Card preview size in pixels, used both for the image layout and as the target for sampled
     * decoding.
     */
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;

    public ThemeListAdapter(Context context, List<ThemeInfo> list)
    {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
        if (ThemeTabActivity.keepResources)
        {
            resources = activity.getResources();
        }
        bitmapCache = new LruCache<>(10);
        themes = list;
        columnCount = activity.getResources().getInteger(R.integer.c);
        // Screen width, minus (columnCount + 1) gaps of 14 dp, is split evenly. With 1080 px,
        // density 3 and 3 columns: (1080 - 4*14*3) / 3 = 912 / 3 = 304 px.
        itemWidth = (int)((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        if (activity.getResources().getBoolean(R.bool.a))
        {
            // When that boolean resource is true, each card takes twice the computed width.
            itemWidth = itemWidth * 2;
        }
        // Height keeps a 1.78 ratio to width, so 304 px wide gives 541 px tall.
        itemHeight = (int)(itemWidth * 1.78F);
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    /**
     * Decodes the preview file s for row i, reusing the cached bitmap when one is present. A theme
     * with no package name is decoded every time and never cached.
     */
    private Bitmap loadPreviewBitmap(int i, String s)
    {
        // Cached under the theme's package name, decoded from the preview file
        String packageName = themes.get(i).packageName;
        Bitmap bitmaps[];
        if (packageName != null)
        {
            bitmaps = bitmapCache.get(packageName);
        } else
        {
            bitmaps = null;
        }
        if (bitmaps == null)
        {
            bitmaps = new Bitmap[1];
            if (packageName != null)
            {
                bitmapCache.put(packageName, bitmaps);
            }
        }
        if (bitmaps[0] == null)
        {
            bitmaps[0] = BitmapUtils.decodeSampledFile(s, itemWidth, itemHeight);
            // A file that fails to decode is deleted, with any delete error ignored, and null is
            // returned. The empty slot stays cached, so the next call tries to decode again.
            if (bitmaps[0] == null)
            {
                try
                {
                    (new File(s)).delete();
                }
                catch (Exception exception) { }
            }
        }
        return bitmaps[0];
    }

    /**
     * Loads the preview drawable shipped inside package s through a context made for that package.
     * If that package is not installed, this app's own context is used instead.
     */
    private Bitmap loadPackagePreviewBitmap(String s)
    {
        Bitmap bitmaps[];
        if (s != null)
        {
            bitmaps = bitmapCache.get(s);
        } else
        {
            bitmaps = null;
        }
        Context context;
        if (bitmaps != null && bitmaps[0] != null)
        {
            context = null;
        } else
        {
            if (themes == null)
            {
                return null;
            }
            try
            {
                context = activity.createPackageContext(s, Context.CONTEXT_IGNORE_SECURITY);
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                context = activity;
            }
            if (context == null)
            {
                return null;
            }
            bitmaps = new Bitmap[1];
            if (s != null)
            {
                bitmapCache.put(s, bitmaps);
            }
        }
        if (bitmaps[0] == null)
        {
            Resources resources1 = context.getResources();
            int identifier;
            // For the built-in package names, the lookup uses this app's package name, matching
            // the fallback to this app's context when such a package is missing.
            if (s.equals("com.oro.launcher.Native"))
            {
                identifier = resources1.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.round"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.teardrop"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.square"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.ios"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.s8"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else
            if (s.equals("com.oro.launcher.o.s8_no_unity"))
            {
                identifier = resources1.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else
            {
                // A theme package may name its preview drawable in a "theme_preview1" string
                int nameId = resources1.getIdentifier("theme_preview1", "string", context.getPackageName());
                if (nameId > 0)
                {
                    identifier = resources1.getIdentifier(resources1.getString(nameId), "drawable", context.getPackageName());
                } else
                {
                    identifier = 0;
                }
                if (identifier == 0)
                {
                    // Stops at the first name found. If none matches, identifier stays 0 and is
                    // still passed to the decoder.
                    for (int j = 0; j < previewNames.length; j++)
                    {
                        identifier = resources1.getIdentifier(previewNames[j], "drawable", context.getPackageName());
                        if (identifier > 0)
                        {
                            break;
                        }
                    }
                }
            }
            bitmaps[0] = BitmapUtils.decodeSampledResource(resources1, identifier, itemWidth, itemHeight);
        }
        return bitmaps[0];
    }

    @Override
    public final int getCount()
    {
        // A null theme list shows as an empty grid.
        if (themes != null)
        {
            return themes.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public final Object getItem(int i)
    {
        return themes.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled views are reused. The size and both listeners are set again on every bind, but
        // the image is replaced only when a preview source applies.
        if (view == null)
        {
            view = inflater.inflate(R.layout.I, viewgroup, false);
        }
        view.findViewById(R.id.k);
        TextView nameView = (TextView)view.findViewById(R.id.am);
        ImageView likeIconView = (ImageView)view.findViewById(R.id.ak);
        TextView likeCountView = (TextView)view.findViewById(R.id.al);
        LinearLayout likeLayout = (LinearLayout)view.findViewById(R.id.aj);
        ImageView imageview = (ImageView)view.findViewById(R.id.w);
        ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
        layoutparams.width = itemWidth;
        layoutparams.height = itemHeight;
        imageview.setLayoutParams(layoutparams);
        ThemeInfo theme = themes.get(i);
        // A new listener per bind ties the tap to this row's theme and position, not to whatever
        // the recycled view showed before.
        imageview.setOnClickListener(new ThemeItemClickListener(this, theme, i));
        try
        {
            // For a theme not marked installed, the package's own preview is tried first. A local
            // preview file, if one exists, then replaces it.
            if (!theme.installed)
            {
                Bitmap bitmap = loadPackagePreviewBitmap(theme.packageName);
                if (bitmap != null)
                {
                    imageview.setImageBitmap(bitmap);
                }
            }
            // The local file wins over the URL only for themes not marked installed. Installed
            // themes go straight to the URL or built-in branch.
            if (FileUtils.exists(theme.previewPath) && !theme.installed)
            {
                try
                {
                    Bitmap bitmap = loadPreviewBitmap(i, theme.previewPath);
                    if (bitmap == null)
                    {
                        imageview.setImageResource(placeholderResId);
                        FileUtils.delete(theme.previewPath);
                    } else
                    {
                        imageview.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                }
                catch (OutOfMemoryError outofmemoryerror)
                {
                    System.gc();
                    imageview.setImageResource(placeholderResId);
                }
            } else
            if (theme.previewUrl != null)
            {
                RequestCreator request = Picasso.with(activity).load(theme.previewUrl).placeholder(placeholderResId);
                // The lowPriority flag picks the priority of remote preview loads.
                request.priority(!lowPriority ? Picasso.Priority.HIGH : Picasso.Priority.LOW);
                request.into(imageview);
            } else
            {
                // Built-in launcher themes use previews bundled with this app
                String previewName;
                switch (theme.packageName)
                {
                case "com.oro.launcher.o":
                    previewName = "theme_preview_android_o";
                    break;
                case "com.oro.launcher.o.round":
                    previewName = "theme_preview_android_o_round";
                    break;
                case "com.oro.launcher.Native":
                    previewName = "theme_preview_native";
                    break;
                case "com.oro.launcher.o.teardrop":
                    previewName = "theme_preview_android_o_teardrop";
                    break;
                case "com.oro.launcher.o.square":
                    previewName = "theme_preview_android_square";
                    break;
                case "com.oro.launcher.o.s8_no_unity":
                    previewName = "theme_preview_android_s8_no_unity";
                    break;
                case "com.oro.launcher.o.ios":
                    previewName = "theme_preview_android_ios";
                    break;
                case "com.oro.launcher.o.s8":
                    previewName = "theme_preview_android_s8";
                    break;
                default:
                    previewName = null;
                    break;
                }
                if (previewName != null)
                {
                    int identifier = activity.getResources().getIdentifier(previewName, "drawable", activity.getPackageName());
                    Picasso.with(activity).load(identifier).placeholder(placeholderResId).into(imageview);
                }
            }
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            System.gc();
            imageview.setImageResource(placeholderResId);
        }
        catch (Exception exception)
        {
            imageview.setImageResource(placeholderResId);
        }
        nameView.setText(theme.name);
        likeCount = ThemeIconLoader.getThemeLikeNum(activity, theme.name, theme.likeCount);
        liked = ThemeIconLoader.getThemeIsLike(activity, theme.name);
        // A stored count that drifted from the theme's count is reset to it
        if (likeCount - theme.likeCount > 1 || likeCount - theme.likeCount < 0)
        {
            likeCount = theme.likeCount;
            ThemeIconLoader.setThemeLikeNum(activity, theme.name, likeCount);
        }
        likeCountView.setText("" + likeCount);
        theme.liked = liked;
        // liked is a Boolean, so booleanValue throws if the loader returned null.
        likeIconView.setImageResource(liked.booleanValue() ? R.drawable.y : R.drawable.x);
        likeLayout.setOnClickListener(new ThemeLikeClickListener(this, theme, likeCountView, likeIconView));
        view.setTag(theme);
        return view;
    }
}

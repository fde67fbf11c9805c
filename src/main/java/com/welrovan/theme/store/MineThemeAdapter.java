/*
 * Binds a list of ThemeInfo to grid tiles, taking for each tile a preview drawable found by
 * package name, else a local preview file, else a remote preview URL loaded by Picasso, else the
 * package's icon on a coloured background, with a default drawable when these fail. Decoded
 * previews are cached per package name in mBitmaps, which getBitmapByPkg and getBitmapByFilePath
 * share, and icons and their colours sit in mLogoBitmaps and mLogoBgColors. Each tile also gets
 * the theme name, a badge from state, a check mark when applied, and the package name as its tag.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.R;

import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MineThemeAdapter extends BaseAdapter {
    /**
     * Placeholder while a URL loads, and the image or background used whenever the chosen source
     * fails.
     */
    private static final int mDefaultDrawable = R.drawable.R;
    protected LayoutInflater mInflater;
    /**
     * A one-slot array per package name; slot 0 may hold a resource preview or a decoded file
     * preview, since both getters write it under the same key, and once filled it is returned
     * without decoding again.
     */
    protected HashMap<String, Bitmap[]> mBitmaps;

	/**
	 * Background colour picked for a package's icon tile the first time it is shown, so the tile
	 * keeps that colour when rebound.
	 */
	public HashMap<String, Integer> mLogoBgColors;

    private HashMap<String, Bitmap> mLogoBitmaps;
    /**
     * Drawable names tried in this order when the theme_preview1 string gives no drawable; the
     * first one found wins.
     */
    public static final String[] THEME_PREVIEW_NAME = { "theme_preview1",
            "theme_preview", "preview", "preview1", "themepreview"};
    
    private List<ThemeInfo> mThemeDataList;
    private Context mContext;
    private Resources mResources;
    private final Integer[] PREVIEW_BG_COLOR = { 0xff74cdff, 0xffeaf48d,
            0xfffec44b, 0xffeaa3ff };
    private PackageManager mPackageManager;
    private boolean isThemeOnline = false;

    public MineThemeAdapter(Context context, List<ThemeInfo> data) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
        // mResources is fetched only when this static flag is on; getView reads it under the same
        // flag, so the flag must already be on when the adapter is built.
        if(ThemeTabActivity.adjustPreviewSize) {
        	mResources = mContext.getResources();
        }
        mBitmaps = new HashMap<String, Bitmap[]>();
        mLogoBitmaps = new HashMap<String, Bitmap>();
    	mLogoBgColors = new HashMap<String, Integer>();
        // The caller's list itself is kept, not a copy, so recycle() empties the caller's list as
        // well.
        mThemeDataList = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 加载外部图片
     */
    private Bitmap getBitmapByFilePath(final int position, final String path) {
        // Keyed by the package name at position, the same key getBitmapByPkg uses; a filled slot
        // is returned without reading the file.
        String pkg = mThemeDataList.get(position).packageName;
        Bitmap[] bitmaps = mBitmaps.get(pkg);
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            mBitmaps.put(pkg, bitmaps);
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapUtils.decodeFile(path, 360, 640);
            // A file that doesn't decode is deleted, so the next bind finds no file and moves on
            // to the URL or icon; errors from the delete are ignored.
            if(bitmaps[0] == null){
                try {
                    new File(path).delete();
                } catch (Exception e) {}
            }
        }
        return bitmaps[0];
    }
    
    /**
     * Looks up the preview drawable in the given context's package and returns its id, or 0 when
     * none is found, since getIdentifier returns 0 for a missing name.
     */
    protected static int getPreviewDrawableResId(Context context) {
        Resources res = context.getResources();
        int resId = 0;
        int nameId = res.getIdentifier("theme_preview1", "string", context.getPackageName());
        // A string resource named theme_preview1 may hold the drawable's name; if it is missing or
        // names no drawable, the fixed name list is searched.
        if (nameId > 0) {
        	String previewDrawable = res.getString(nameId);
            resId = res.getIdentifier(previewDrawable, "drawable", context.getPackageName());
        }
        if (resId == 0) {
            for (int index = 0; index < THEME_PREVIEW_NAME.length; index++) {
                String previewDrawable = THEME_PREVIEW_NAME[index];
                resId = res.getIdentifier(previewDrawable, "drawable", context.getPackageName());
                if (resId > 0) break;
            }
        }
        return resId;
    }

    /**
     * Returns the cached preview for pkg, or decodes one from resources into the cache; the result
     * can be null.
     */
    protected Bitmap getBitmapByPkg(final String pkg) {
        Bitmap[] bitmaps = mBitmaps.get(pkg);
        Context mCtx = mContext;
        // On the first call for pkg a Context for that package is created, falling back to this
        // app's context when the package isn't found; the slot is created even if the decode below
        // fails, so a file preview can fill it later.
        if (bitmaps == null) {
            if (mThemeDataList == null)return null;
            try {
                mCtx = mCtx.createPackageContext(pkg,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                mCtx = mContext;
            }
            if (mCtx == null)return null;
            bitmaps = new Bitmap[1];
            mBitmaps.put(pkg, bitmaps);
        }
        // mCtx is switched to the theme's context only when the slot array was missing; on a later
        // call with an empty slot it stays this app's context, so the lookups below run against
        // this app's resources.
        if (bitmaps[0] == null) {
            Resources res = mCtx.getResources();
            int resId = 0;
            // Exact names are checked before suffixes, so order decides the drawable: an exact
            // name that also ends in .square gets theme_preview_android_square, not
            // theme_preview_square.
            if (pkg.equals("com.oro.launcher.Native")) {
                resId = res.getIdentifier("theme_preview_native", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o")){
                resId = res.getIdentifier("theme_preview_android_o", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.round")){
                resId = res.getIdentifier("theme_preview_android_o_round", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.teardrop")){
                resId = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.square")){
                resId = res.getIdentifier("theme_preview_android_square", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.ios")){
                resId = res.getIdentifier("theme_preview_android_ios", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.s8")){
                resId = res.getIdentifier("theme_preview_android_s8", "drawable", mContext.getPackageName());
            } else if(pkg.equals("com.oro.launcher.o.s8_no_unity")){
                resId = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", mContext.getPackageName());
            } else if (pkg.equals("native")) {
                resId = res.getIdentifier("theme_preview_native", "drawable", mContext.getPackageName());
            } else if (pkg.endsWith(".androidL")) {
                resId = res.getIdentifier("theme_preview_android_n", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".androidO")) {
                resId = res.getIdentifier("theme_preview_up", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".androidO_native")) {
                resId = res.getIdentifier("theme_preview_circle", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".androidO_round")) {
                resId = res.getIdentifier("theme_preview_up_round_icon", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".teardrop")) {
                resId = res.getIdentifier("theme_preview_teardrop", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".square")) {
                resId = res.getIdentifier("theme_preview_square", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".colortheme")) {
                resId = res.getIdentifier("theme_preview_color", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".s8")) {
                resId = res.getIdentifier("theme_preview_s8", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".unity")) {
                resId = res.getIdentifier("theme_preview_s8_unity", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".ios")) {
                resId = res.getIdentifier("theme_preview_ios", "drawable", mContext.getPackageName());
            } else if(pkg.endsWith(".androidP")) {
                resId = res.getIdentifier("theme_preview_p", "drawable", mContext.getPackageName());
            } else {
                resId = getPreviewDrawableResId(mCtx);
            }
            // The decode runs even when resId is 0, and whatever it returns, null included, is
            // stored in the slot.
            bitmaps[0] = BitmapUtils.decodeResource(res, resId, 360, 640);
        }
        return bitmaps[0];
    }

    @Override
    public int getCount() {
        if (mThemeDataList != null) {
            return mThemeDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mThemeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            if(isThemeOnline){
                v = mInflater.inflate(R.layout.K, parent, false);
                // Inflation and this size override happen only for a new view, so recycled views
                // keep both; with the static flag on, the preview frame gets fixed pixel sizes
                // from dimension resources, a different pair for each layout.
                if(ThemeTabActivity.adjustPreviewSize) {
                	FrameLayout fl = (FrameLayout) v.findViewById(R.id.x);
                	ViewGroup.LayoutParams lp = fl.getLayoutParams();
                	lp.width = mResources.getDimensionPixelSize(R.dimen.k);
                	lp.height = mResources.getDimensionPixelSize(R.dimen.j);
                	fl.setLayoutParams(lp);
                }
            } else {
                v = mInflater.inflate(R.layout.J, parent, false);
                if(ThemeTabActivity.adjustPreviewSize) {
                	FrameLayout fl = (FrameLayout) v.findViewById(R.id.x);
                	ViewGroup.LayoutParams lp = fl.getLayoutParams();
                	lp.width = mResources.getDimensionPixelSize(R.dimen.i);
                	lp.height = mResources.getDimensionPixelSize(R.dimen.h);
                	fl.setLayoutParams(lp);
                }
            }
        }
        ThemeInfo data = mThemeDataList.get(position);
        TextView tv = (TextView) v.findViewById(R.id.am);
        ImageView iv = (ImageView) v.findViewById(R.id.w);
        ImageView check = (ImageView) v.findViewById(R.id.d);
        try {
            // The first source present is used: resource preview bitmap, then an existing local
            // file, then a URL, then the icon; a failed file decode shows the default instead of
            // trying the URL.
            Bitmap bitmap = getBitmapByPkg(data.packageName);
        	// A recycled view may still have a Picasso load pending for an earlier row; cancelling
        	// it first stops that load from replacing the image set here.
        	Picasso.with(mContext).cancelRequest(iv);
            if (bitmap != null) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(bitmap);
            } else if(FileUtils.exists(data.previewPath) && !data.ignoreLocalPreview){//离线
                try {
                    bitmap = getBitmapByFilePath(position, data.previewPath);
                    // On a failed decode getBitmapByFilePath has already tried deleting the file;
                    // FileUtils deletes it here too and the default background is shown.
                    if (bitmap == null) {
                        iv.setBackgroundResource(mDefaultDrawable);
                        FileUtils.deleteFile(data.previewPath);
                    } else {
                        iv.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                } catch (OutOfMemoryError e) {
                    // On out-of-memory the slot stays empty, so the decode is tried again on the
                    // next bind.
                    System.gc();
                    iv.setBackgroundResource(mDefaultDrawable);
                }
            } else if(data.previewUrl != null){//在线
                RequestCreator request = Picasso.with(mContext)
                        .load(data.previewUrl).placeholder(mDefaultDrawable);
                request.priority(!isThemeOnline ? Picasso.Priority.HIGH : Picasso.Priority.LOW);
                request.into(iv);
            } else {
                // Icon fallback: the cached icon is used if present, else it is loaded through
                // PackageManager. An icon that isn't a BitmapDrawable throws on the cast; the
                // empty catch leaves logo null, so the default image is shown.
                Bitmap logo = mLogoBitmaps.get(data.packageName);
                if (logo == null && mPackageManager != null) {
                    try {
                        ApplicationInfo applicationInfo = mPackageManager.getPackageInfo(data.packageName, 0).applicationInfo;
                        if (applicationInfo != null) {
                            Drawable logoDrawable = applicationInfo.loadIcon(mPackageManager);
                            if (logoDrawable != null) {
                                logo = ((BitmapDrawable) logoDrawable).getBitmap();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if(logo != null) {
                	Integer bg_color = mLogoBgColors.get(data.packageName);
                	if(bg_color == null) {
                		// Colour index is position % 3, e.g. position 4 gives 1 and 0xffeaf48d;
                		// the colour is then kept for that package even if its position changes.
                		bg_color = PREVIEW_BG_COLOR[position % 3];
                		mLogoBgColors.put(data.packageName, bg_color);
                	}
                    iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.F).mutate());
                    // Assumes drawable F is a GradientDrawable so its fill can be recoloured per
                    // theme; mutated, so each tile keeps its own colour.
                    GradientDrawable myGrad = (GradientDrawable) iv.getBackground();
                    myGrad.setColor(bg_color);
                	iv.setImageBitmap(logo);
                	iv.setScaleType(ImageView.ScaleType.CENTER);
                	mLogoBitmaps.put(data.packageName, logo);
                } else{
                    iv.setImageResource(mDefaultDrawable);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            iv.setBackgroundResource(mDefaultDrawable);
        } catch (Exception e) {
        	iv.setBackgroundResource(mDefaultDrawable);
        }
        tv.setText(data.name);
        int state =	data.state;
        final View newView = v.findViewById(R.id.M);
        final View updateView = v.findViewById(R.id.s);
        // state 1 shows newView, 2 shows updateView, any other value hides both; each case sets
        // both views because a recycled tile keeps its earlier visibility.
        switch (state) {
          case 1:
            newView.setVisibility(View.VISIBLE);
            updateView.setVisibility(View.GONE);
            break;
          case 2:
            newView.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);
            break;
          default:
            newView.setVisibility(View.GONE);
            updateView.setVisibility(View.GONE);
            break;
        }
        // The package name tag lets code holding only the tile view find its theme.
        v.setTag(data.packageName);
        if (data.isApplied) {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(R.drawable.K);
        } else {
            check.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Drops context and inflater, calls recycle() on each ThemeInfo, then empties and releases the
     * list; the bitmap and colour caches are not cleared. getCount() returns 0 afterwards, while
     * getView and getItem read the list, so they can't be used after this.
     */
    public final void recycle() {
        mContext = null;
        mInflater = null;
        for (ThemeInfo theme : mThemeDataList) {
        	theme.recycle();
        }
        mThemeDataList.clear();
        mThemeDataList = null;
    }
}

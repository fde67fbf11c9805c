/*
 * Shows the user's saved wallpapers in a grid and gathers installed launcher theme apps together
 * with their bundled wallpapers. onCreate registers a receiver for theme install updates and
 * starts a scan task on a new thread. It then reads the stored wallpaper paths, turns each into a
 * typed item, and wires the grid's adapter and click listeners; onDestroy unregisters the
 * receiver. The static helpers take the view as an argument and read or fill its package-visible
 * fields, so loadThemeApps must run before cacheThemeWallpapers. pickImage opens an image picker
 * with request code 1, and onActivityResult passes the first chosen image to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.welrovan.theme.store.util.IoUtils;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MineWallpaperView extends TabView {

    private GridView gridView;

    /**
     * Registered in onCreate; onDestroy unregisters it and sets it to null, so a second onDestroy
     * does not try to unregister it again.
     */
    BroadcastReceiver themeReceiver = new WallpaperChangeReceiver(this);

    ColorDrawable backgroundDrawable;

    /**
     * Built from wallpaperNames in onCreate, with one item per entry in the same order;
     * buildWallpaperItems reads each entry of wallpaperNames as a file path.
     */
    ArrayList<WallpaperItem> wallpaperItems;
    List<String> wallpaperNames;
    /**
     * Stays null until loadThemeApps first runs, and holds at most one entry per package name.
     */
    List<ThemeInfo> themeInfos;
    WallpaperAdapter adapter;

    VideoWallpaperService wallpaperService;

    Activity activity;
    /**
     * Written by isVideoWallpaperExist on every call, even when the file is missing.
     */
    String videoPath;

    /**
     * Both listeners are created with the view and attached to the grid in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MineWallpaperItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new MineWallpaperItemLongClickListener(this);


    /**
     * Every constructor casts the context to Activity, so the view must be created with an
     * Activity context or the cast throws ClassCastException.
     */
    public MineWallpaperView(Context context) {
        super(context);

        this.activity = (Activity) context;


        initView();
    }

    public MineWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = (Activity) context;


        initView();
    }

    public MineWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.activity = (Activity) context;


        initView();
    }

    // Remembers the path of the named video wallpaper and reports whether that file exists
    static Boolean isVideoWallpaperExist(MineWallpaperView view, String name) {
        // The path is the external storage root plus VideoWallpaper/<name>.mp4, so name "sea"
        // gives .../VideoWallpaper/sea.mp4. It is stored in videoPath before the existence check,
        // so callers can read it whatever the result.
        String dir = Environment.getExternalStorageDirectory() + "/";
        String file = "VideoWallpaper/" + name + ".mp4";
        view.videoPath = dir + file;
        if (new File(view.videoPath).exists()) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Each item's type is the first listed marker found anywhere in the path, directories
     * included, and paths with no marker are "normal". The checks run in order, so a path
     * containing both "gradient" and "particle" is typed "gradient".
     */
    ArrayList<WallpaperItem> buildWallpaperItems(List<String> paths) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        for (String path : paths) {
            WallpaperItem wallpaperItem = new WallpaperItem(this);
            wallpaperItem.path = path;

            // replace removes every ".png" in the file name, not only the extension, and any other
            // extension stays in the name.
            String name = new File(path).getName().replace(".png", "");
            String type;
            if (path.contains("type_water_ripple_wallpaper")) {
                type = "type_water_ripple_wallpaper";
            } else if (path.contains("type_video_wallpaper")) {
                type = "type_video_wallpaper";
            } else if (path.contains("gradient")) {
                type = "gradient";
            } else if (path.contains("bezier_clock")) {
                type = "bezier_clock";
            } else if (path.contains("hypnotic_clock")) {
                type = "hypnotic_clock";
            } else if (path.contains("space")) {
                type = "space";
            } else if (path.contains("particle")) {
                type = "particle";
            } else if (path.contains("xperiaz01")) {
                type = "xperiaz01";
            } else if (path.contains("xperiaz02")) {
                type = "xperiaz02";
            } else if (path.contains("xperiaz03")) {
                type = "xperiaz03";
            } else {
                type = "normal";
            }
            wallpaperItem.type = type;
            // Normal wallpapers get no data
            if (!"normal".equals(type)) {
                // The type is removed from the file name, so "bezier_clock_1.png" gets the data
                // "_1".
                wallpaperItem.data = name.replace(type, "");
            }
            items.add(wallpaperItem);
        }
        return items;
    }

    private void initView() {

        wallpaperService = new VideoWallpaperService();

        // Attaches the inflated layout to this view so that findViewById in onCreate can find the
        // grid.
        LayoutInflater.from(activity).inflate(R.layout.n, this, true);

    }


    /**
     * A package matched by several queries, or by several activities, is added only once;
     * themeInfos must be non-null.
     */
    final void collectThemeApps(PackageManager pm, List<ResolveInfo> resolveInfos) {
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            if (!isExistInList(themeInfos, resolveInfo.activityInfo.packageName)) {
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.name = resolveInfo.activityInfo.loadLabel(pm).toString();
                themeInfo.packageName = resolveInfo.activityInfo.packageName;
                // The cache file is named after the app label, so label "Ocean" gives baseDir +
                // "Cache/Ocean.jpg", and two apps with the same label share one file.
                themeInfo.wallpaperPath = WallpaperFileUtils.baseDir + "Cache/" + themeInfo.name + ".jpg";
                themeInfos.add(themeInfo);
            }

        }
    }

    private boolean isExistInList(List<ThemeInfo> list, String pkgName) {
        boolean isExist = false;
        for (ThemeInfo themeInfo : list) {
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(themeInfo.packageName, pkgName)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * Reads the theme package's string resource "theme_wallpaper", uses its text as the name of a
     * drawable in that package, and copies that drawable's raw bytes to wallpaperPath. Returns
     * false when either lookup gives no id (getIdentifier returns 0) or anything throws.
     */
    private boolean cacheThemeWallpaper(ThemeInfo themeInfo) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        OutputStream bufferedOutput = null;
        boolean result;
        try {
            // Gives a context for the theme package, so its Resources resolve names against that
            // package rather than this app.
            Context context = activity.createPackageContext(themeInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = context.getResources();
            int id = resources.getIdentifier("theme_wallpaper", "string", themeInfo.packageName);
            if (id > 0) {
                String wallpaperName = resources.getString(id);
                id = resources.getIdentifier(wallpaperName, "drawable", themeInfo.packageName);
                if (id > 0) {
                    inputStream = resources.openRawResource(id);
                    outputStream = new FileOutputStream(new File(themeInfo.wallpaperPath));
                    bufferedOutput = new BufferedOutputStream(outputStream);
                    // Copies one byte per pass while at least 1024 bytes are reported available;
                    // the next loop copies the rest until read returns -1.
                    while (inputStream.available() >= 1024) {
                        bufferedOutput.write(inputStream.read());
                    }
                    int b = -1;
                    while ((b = inputStream.read()) != -1) {
                        bufferedOutput.write(b);
                    }
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            // The buffered stream is closed before the file stream, so its buffered bytes are
            // flushed into the file first.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bufferedOutput);
            IoUtils.closeQuietly(outputStream);
        }
        return result;

    }

    // Rebuilds the list of installed launcher theme apps
    static void loadThemeApps(MineWallpaperView view) {
        // Clears and reuses the existing list, or creates one on the first call.
        List<ThemeInfo> themeInfos = view.themeInfos;
        if (themeInfos != null) {
            themeInfos.clear();
        } else {
            view.themeInfos = new ArrayList<>();
        }
        try {
            PackageManager pm = view.activity.getPackageManager();
            // Five queries: three by action and two by MAIN plus a category. Packages already
            // added by an earlier query are skipped.
            view.collectThemeApps(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            view.collectThemeApps(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            view.collectThemeApps(pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent iconPackIntent = new Intent("android.intent.action.MAIN");
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            view.collectThemeApps(pm, pm.queryIntentActivities(iconPackIntent, 0));
            Intent themeIntent = new Intent("android.intent.action.MAIN");
            themeIntent.addCategory("com.anddoes.launcher.THEME");
            view.collectThemeApps(pm, pm.queryIntentActivities(themeIntent, 0));
        } catch (Exception | OutOfMemoryError e) {
            // keep whatever was collected so far
        }
    }

    static void cacheThemeWallpapers(MineWallpaperView view) {
        // Requires loadThemeApps to have run first so themeInfos is non-null; each copy result is
        // discarded.
        for (ThemeInfo themeInfo : view.themeInfos) {
            view.cacheThemeWallpaper(themeInfo);
        }
    }

    // Opens the system picker to choose wallpaper images
    static void pickImage(MineWallpaperView view) {
        Intent intent;
        // OPEN_DOCUMENT exists from API 19; older versions and the one brand named here use
        // GET_CONTENT instead.
        if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals("Xiaomi", Build.BRAND)) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
        }
        intent.setType("image/*");
        // Multiple selection is allowed, which is why onActivityResult also handles ClipData.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        view.activity.startActivityForResult(intent, 1);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//相册选图返回
            if (data == null) {
                return;
            }

            // A single pick arrives as getData; a multiple pick may leave it null and fill
            // ClipData instead. The crop screen is started with the same request code 1.
            if (data.getData() != null) {
                //标准获取图片
                Intent cropWallpaper = new Intent(activity, WallpaperSetActivity.class);
                cropWallpaper.setData(data.getData());
                activity.startActivityForResult(cropWallpaper, 1);

            } else if (data.getData() == null && data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                // Only the first picked image is passed on to the crop screen.
                Uri selected = clipData.getItemAt(0).getUri();
                Intent cropWallpaper = new Intent(activity, WallpaperSetActivity.class);
                cropWallpaper.setData(selected);
                activity.startActivityForResult(cropWallpaper, 1);

            }
            // Both branches pass the result on to the superclass.
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity.registerReceiver(themeReceiver, new IntentFilter("action_theme_install_update"));

        // The scan task runs on its own thread while the wallpaper list below is built on the
        // calling thread.
        new Thread(new WallpaperScanTask(this)).start();

        wallpaperNames = WallpaperFileUtils.getWallpaperPaths();
        wallpaperItems = buildWallpaperItems(wallpaperNames);

        // ARGB value with alpha 0x55 (85 of 255, about a third opaque) over grey.
        backgroundDrawable = new ColorDrawable(Color.parseColor("#55666666"));

        gridView = (GridView) findViewById(R.id.N);
        adapter = new WallpaperAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();


        if (themeReceiver != null) {
            activity.unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }
    }


}

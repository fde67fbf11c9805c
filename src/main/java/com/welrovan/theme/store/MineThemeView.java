/*
 * Shows the user's available themes in a grid: built-in entries chosen by device mode, then
 * downloaded themes found on disk from a cached JSON config, ordered by ThemeTimeComparator.
 * loadThemes rebuilds items and positionByPackage together, so each package's value in the map is
 * its index in items, and the grid adapter built in onStart shows that same list. currentPackage,
 * set through setApply, marks which entry is applied. uninstallTheme switches away from the
 * applied theme before it removes an installed package or a downloaded theme's folder and zip.
 * onThemeApplied closes the progress dialog and redraws the grid.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.DpUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineThemeView extends TabView {

    /**
     * True until the first onStart builds the list and adapter; after that, update is the way to
     * reload. onDestroy sets it to false so no later onStart rebuilds.
     */
    private boolean needsLoad = true;

    private GridView gridView;

    MineThemeAdapter gridAdapter;

    List<ThemeInfo> items;

    String currentPackage;

    /**
     * Package name to index in items. It is filled at the same moment as each items.add, so a
     * lookup gives a position in the list the adapter shows.
     */
    HashMap<String, Integer> positionByPackage;

    /**
     * Only one pair is created in a given load, either S8 and S8-no-unity or default and round,
     * depending on device mode. The other pair's fields keep what an earlier load left, or stay
     * null.
     */
    private ThemeInfo defaultItem;
    private ThemeInfo s8Item;
    private ThemeInfo nativeItem;

    private ThemeInfo roundItem;

    private ThemeInfo s8NoUnityItem;

    Handler handler;

    private BroadcastReceiver receiver;

    /**
     * When true, applyWallpaperFromPackage finds the wallpaper but does not set it and returns
     * false.
     */
    boolean skipWallpaper = false;

    /**
     * Created in uninstallTheme when it switches themes; onThemeApplied shows its toast only if
     * this is non-null.
     */
    ProgressDialog progressDialog;

    Context context;

    public MineThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    /**
     * Inflates with attachToRoot true, so the grid becomes a child of this view and findViewById
     * in onCreate can find theme_grid.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_theme_grid, this, true);
    }

    /**
     * pkg is the theme to remove, position is its index in items, and themeName is its folder
     * name. If pkg is the applied theme, the second entry is applied first. Removal happens
     * afterwards in either case.
     */
    static void uninstallTheme(MineThemeView view, String pkg, int position, String themeName) {
        // When the applied theme is removed, switch to the second theme in the list first
        if (TextUtils.equals(view.currentPackage, pkg) && view.items.size() - 1 > 0) {
            // Reached only when the list has at least two entries. Given loadThemes' order, index
            // 1 is the round theme in normal mode or S8-no-unity in S8 mode.
            ThemeInfo fallback = view.items.get(1);
            if (!fallback.isApplied) {
                MobclickThemeReceiver.sendEvent(view.getContext(), "theme_mine_click_apply_theme");
                view.progressDialog = new ProgressDialog(view.context);
                view.progressDialog.setMessage(view.context.getString(R.string.applying_theme));
                view.progressDialog.show();
                if (fallback.isLocal) {
                    // Finds the index of the currently applied entry from the map and falls back
                    // to 1 if the package is not there. For example, "com.oro.launcher.o" in
                    // normal mode maps to 0, so items[0] loses its applied flag.
                    int current = view.positionByPackage.get(view.currentPackage) == null
                            ? 1 : view.positionByPackage.get(view.currentPackage).intValue();
                    view.items.get(current).isApplied = false;
                    view.currentPackage = fallback.packageName;
                    fallback.isApplied = true;
                    String fileName = fallback.name;
                    // The action is this app's package plus ".ACTION_APPLY_THEME", limited by
                    // setPackage to this app. onCreate registers this view's own receiver for the
                    // same action.
                    Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
                    intent.putExtra("EXTRA_THEME_PKG", fallback.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", fallback.name);
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                    // The theme's folder keeps its name, so "Blue Sky" gives themeDir +
                    // "Blue Sky/wallpaper.jpg".
                    String dirName = fallback.name;
                    String wallpaperPath = FileUtils.themeDir + dirName + "/wallpaper.jpg";
                    // If a wallpaper file exists, it is set by a task on the thread pool;
                    // otherwise the theme is treated as applied at once, which closes the dialog.
                    if (FileUtils.exists(wallpaperPath)) {
                        new ThemeWallpaperTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{wallpaperPath});
                    } else {
                        view.onThemeApplied();
                    }
                } else {
                    // A non-local fallback is applied through the handler after 100 ms instead of
                    // right away.
                    view.handler.postDelayed(new ApplyThemeRunnable(view), 100L);
                }
            }
        }
        // Removal is checked separately from the switch above: an installed package goes to the
        // system uninstaller, and anything else is treated as a downloaded theme on disk.
        if (DpUtils.isPackageInstalled(view.context, pkg)) {
            DpUtils.uninstallPackage(view.context, pkg);
        } else {
            String itemPackage = view.items.get(position).packageName;
            // built-in themes have no files to delete
            if (!TextUtils.equals("com.oro.launcher.Native", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.round", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.teardrop", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.s8", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.ios", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.o.square", itemPackage)
                    && !TextUtils.equals("com.oro.launcher.color_theme", itemPackage)
                    && itemPackage.length() > 19) {
                // Reached only for packages outside the built-in list that are longer than 19
                // characters, which is the length of "com.welrovan.theme.". That means downloaded
                // entries with a non-empty name.
                File themeDir = new File(view.items.get(position).path + themeName);
                // The zip name has spaces encoded, so "Blue Sky" gives the folder "Blue Sky" and
                // the file "Blue%20Sky.zip" under the same path.
                File themeZip = new File(view.items.get(position).path + themeName.replace(" ", "%20") + ".zip");
                // Nothing is deleted or broadcast unless the folder exists. When it does, the list
                // is reloaded before ACTION_UNINSTALLED_THEME is sent.
                if (themeDir.exists()) {
                    FileUtils.deleteDirectory(themeDir.getPath());
                    FileUtils.deleteFile(themeZip.getPath());
                    view.update();
                    Intent intent = new Intent();
                    intent.setAction(ThemeChangeActions.ACTION_UNINSTALLED_THEME);
                    view.context.sendBroadcast(intent);
                }
            }
        }
        // Sent on every call, whichever branch ran.
        MobclickThemeReceiver.sendEvent(view.context, "ThemeStore", "uninstall");
    }

    /**
     * Clears and refills the existing list and map instead of replacing them. The adapter keeps
     * the same list object, so refreshGrid's notifyDataSetChanged shows the new contents.
     */
    private void loadThemes() {

        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        if (positionByPackage == null) {
            positionByPackage = new HashMap<>();
        } else {
            positionByPackage.clear();
        }

        // Any failure while reading or parsing the config leaves json null. Only built-in entries
        // are then listed, and their thirdPartyFlag keeps its default.
        JSONObject json = null;
        try {
            String jsonString = ThemeConfigService.getThemeConfig();
            if (jsonString != null) {
                try {
                    json = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignore) {
        }

        JSONObject thirdPartyThemes = null;
        if (json != null) {
            // Maps package names to int flags; optInt gives 0 for a package that is not in the
            // object.
            thirdPartyThemes = json.optJSONObject("third_party_themes");
        }

        // Device mode decides the first two entries, and Native always comes third at index 2.
        // Each entry's position and map value are items.size() before the add, so both equal its
        // index.
        if (DpUtils.isS8Device(context) || DpUtils.isS8Mode(context)) {
            s8Item = new ThemeInfo();
            s8Item.name = context.getString(R.string.theme_s8);
            s8Item.packageName = "com.oro.launcher.o.s8";
            s8Item.isApplied = isCurrentPackage(s8Item.packageName);
            s8Item.isLocal = true;
            s8Item.position = items.size();
            positionByPackage.put(s8Item.packageName, items.size());
            if (thirdPartyThemes != null) {
                s8Item.thirdPartyFlag = thirdPartyThemes.optInt(s8Item.packageName);
            }
            items.add(s8Item);

            s8NoUnityItem = new ThemeInfo();
            s8NoUnityItem.name = context.getString(R.string.theme_s8_no_unity);
            s8NoUnityItem.packageName = "com.oro.launcher.o.s8_no_unity";
            s8NoUnityItem.isApplied = isCurrentPackage(s8NoUnityItem.packageName);
            s8NoUnityItem.isLocal = true;
            s8NoUnityItem.position = items.size();
            positionByPackage.put(s8NoUnityItem.packageName, items.size());
            if (thirdPartyThemes != null) {
                s8NoUnityItem.thirdPartyFlag = thirdPartyThemes.optInt(s8NoUnityItem.packageName);
            }
            items.add(s8NoUnityItem);

        } else {
            defaultItem = new ThemeInfo();
            defaultItem.name = context.getString(R.string.theme_default);
            defaultItem.packageName = "com.oro.launcher.o";
            defaultItem.isApplied = isCurrentPackage(defaultItem.packageName);
            defaultItem.isLocal = true;
            defaultItem.position = items.size();
            positionByPackage.put(defaultItem.packageName, items.size());
            if (thirdPartyThemes != null) {
                defaultItem.thirdPartyFlag = thirdPartyThemes.optInt(defaultItem.packageName);
            }
            items.add(defaultItem);
            
            roundItem = new ThemeInfo();
            roundItem.name = context.getString(R.string.theme_round);
            roundItem.packageName = "com.oro.launcher.o.round";
            roundItem.isApplied = isCurrentPackage(roundItem.packageName);
            roundItem.isLocal = true;
            roundItem.position = items.size();
            positionByPackage.put(roundItem.packageName, items.size());
            if (thirdPartyThemes != null) {
                roundItem.thirdPartyFlag = thirdPartyThemes.optInt(roundItem.packageName);
            }
            items.add(roundItem);
        }

        nativeItem = new ThemeInfo();
        nativeItem.name = context.getString(R.string.theme_native);
        nativeItem.packageName = "com.oro.launcher.Native";
        nativeItem.isApplied = isCurrentPackage(nativeItem.packageName);
        nativeItem.isLocal = true;
        nativeItem.position = items.size();
        positionByPackage.put(nativeItem.packageName, items.size());
        if (thirdPartyThemes != null) {
            nativeItem.thirdPartyFlag = thirdPartyThemes.optInt(nativeItem.packageName);
        }
        items.add(nativeItem);

        if (null != json) {
            List<ThemeInfo> dowmloadItems = new ArrayList<>();
            try {
                // If "themes" is missing, the length call throws and the catch below leaves only
                // the built-in entries.
                JSONArray themes = json.optJSONArray("themes");

                for (int x = 0; x < themes.length(); x++) {
                    JSONObject theme = themes.optJSONObject(x);
                    ThemeInfo item = new ThemeInfo();
                    item.name = theme.optString("theme_name");
                    item.path = FileUtils.themeDir;
                    item.themeId = theme.optInt("theme_id");
                    item.likeCount = theme.optInt("theme_like");

                    // Each preview URL is passed through encodeUrl, and the first becomes
                    // previewUrl. With no previews, previewUrl is left unchanged.
                    item.previewUrls.clear();
                    JSONArray previewsJson = theme.optJSONArray("theme_preview");
                    for (int y = 0; previewsJson != null && y < previewsJson.length(); y++) {
                        String preview = previewsJson.optString(y);
                        preview = ThemeIconLoader.encodeUrl(preview);
                        item.previewUrls.add(preview);
                    }
                    if (!item.previewUrls.isEmpty()) {
                        item.previewUrl = item.previewUrls.get(0);
                    }
                    item.categories.clear();
                    JSONArray categoryJSon = theme.optJSONArray("category_name");
                    for (int y = 0; categoryJSon != null && y < categoryJSon.length(); y++) {
                        item.categories.add(categoryJSon.optString(y));
                    }
                    if (!item.categories.isEmpty()) {
                        item.category = item.categories.get(0);
                    }
                    item.zipUrl = ThemeIconLoader.encodeUrl(theme.optString("zip_url"));
                    item.isLocal = true;
                    // The package is derived from the name, e.g. "com.welrovan.theme.Blue Sky";
                    // the substring below recovers "Blue Sky" as the folder name.
                    item.packageName = "com.welrovan.theme." + item.name;

                    item.isApplied = isCurrentPackage(item.packageName);

                    String pkgName = item.packageName.substring("com.welrovan.theme.".length());

                    // check if we have this theme
                    File file = new File(item.path + pkgName);
                    // Only themes whose folder exists on disk are listed. The folder's
                    // modification time is stored for the sort below.
                    if (file.exists()) {

                        item.lastModified = file.lastModified();

                        dowmloadItems.add(item);
                    }
                }
                // After sorting, downloaded themes follow the built-ins. In normal mode, with 3
                // built-ins, the first downloaded theme gets index 3.
                Collections.sort(dowmloadItems, new ThemeTimeComparator(this));
                for (int x = 0; x < dowmloadItems.size(); x++) {
                    positionByPackage.put(dowmloadItems.get(x).packageName, items.size());
                    final ThemeInfo theme = dowmloadItems.get(x);
                    items.add(theme);
                }
                dowmloadItems.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isCurrentPackage(String pkg) {
        // TextUtils.equals handles null, so a null pkg matches a null currentPackage.
        return TextUtils.equals(pkg, currentPackage);
    }

    private void refreshGrid() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The toast appears only if a progress dialog was created; the grid is redrawn either way.
     */
    final void onThemeApplied() {
        if (progressDialog != null) {
            progressDialog.dismiss();

            String tip = "Тема применена, вернитесь на рабочий стол, чтобы использовать";
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        refreshGrid();
    }

    /**
     * Reads another package's resources. A string named "theme_wallpaper" holds the name of a
     * drawable in that same package, and both lookups must return an id above 0. Returns true only
     * when the wallpaper was set. Any exception, for example a package that is not installed,
     * gives false.
     */
    protected final boolean applyWallpaperFromPackage(String pkg) {
        boolean result = false;
        try {
            Context ctx = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = ctx.getResources();
            int resId = res.getIdentifier("theme_wallpaper", "string", pkg);
            if (resId > 0) {
                String wallpaper = res.getString(resId);
                resId = res.getIdentifier(wallpaper, "drawable", pkg);
                if (resId > 0) {
                    if (!skipWallpaper) {
                        DpUtils.setWallpaper(context, res, resId);
                        result = true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Creates the map and handler that uninstallTheme uses. It also listens for
        // "uninstall_theme" and this app's apply action. Registration errors are printed and
        // ignored.
        super.onCreate(savedInstanceState);

        gridView = findViewById(R.id.theme_grid);
        ThemeGridClickListener clickListener = new ThemeGridClickListener(this);
        gridView.setOnItemClickListener(clickListener);
        gridView.setOnItemLongClickListener(clickListener);
        positionByPackage = new HashMap<>();
        handler = new ThemeHandler(this);

        receiver = new ThemeActionReceiver(this);
        try {
            context.registerReceiver(receiver, new IntentFilter("uninstall_theme"));
            context.registerReceiver(receiver,
                    new IntentFilter(context.getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected final void onDestroy() {
        // Uses gridAdapter and items directly, so it expects onStart to have run at least once.
        super.onDestroy();
        needsLoad = false;
        gridAdapter.recycle();
        items.clear();
        positionByPackage.clear();
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Loads only on the first start. Any earlier adapter is recycled before the new one takes
        // its place.
        if (needsLoad) {
            loadThemes();
            if (gridAdapter != null) {
                gridAdapter.recycle();
            }
            gridAdapter = new MineThemeAdapter(context, items);
            gridView.setAdapter(gridAdapter);
            needsLoad = false;
        }
    }

    @Override
    public final void setApply(String apply) {
        currentPackage = apply;
        if (null == currentPackage) {
            currentPackage = context.getPackageName();
        }
        super.setApply(apply);
    }

    @Override
    public final void update() {
        loadThemes();
        refreshGrid();
    }
}

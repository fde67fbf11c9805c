/*
 * Shows the store's themes in a grid. update shows the loading view, arms a 15-second timeout on
 * the main looper and starts ConfigTask, which fetches the config JSON off the main thread and
 * parses it with parseThemes. onConfigLoaded refills themeList, which the adapter shares, and
 * stopLoading cancels the timeout and hides the loading view. onCreate must run before update or
 * onConfigLoaded, since it builds the adapter they use.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of ThemeTabActivity: the store's themes from the server config, with likes; a tap
 * opens the theme's detail screen. Loading gives up after 15 s (LatestTimeoutRunnable).
 */
public class ThemeLatestView extends TabView {

    final Context context;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    List<ThemeInfo> themeList = new ArrayList<>();
    private final GridView gridView;
    private final View loadingView;
    private ThemeStoreAdapter adapter;
    /**
     * Bound to the main looper so that the timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new LatestTimeoutRunnable(this);

    public ThemeLatestView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_latest_view, this, true);
        gridView = findViewById(R.id.theme_latest_grid);
        loadingView = findViewById(R.id.theme_latest_loading);
    }

    public ThemeLatestView(Context context, AttributeSet attrs) {
        // The attribute set is ignored; building goes through the one-argument constructor.
        this(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adapter = new ThemeStoreAdapter(context, themeList);
        gridView.setAdapter(adapter);
        update();
    }

    @Override
    public void update() {
        loadingView.setVisibility(VISIBLE);
        // Each call posts another timeout and starts another ConfigTask; removeCallbacks in
        // stopLoading drops every pending post of this runnable.
        handler.postDelayed(timeout, 15000);
        new ConfigTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void stopLoading() {
        handler.removeCallbacks(timeout);
        loadingView.setVisibility(GONE);
    }

    final void onConfigLoaded(List<ThemeInfo> themes) {
        // Clearing before adding means an empty result, such as a failed fetch, empties the grid
        // instead of keeping the old themes.
        themeList.clear();
        themeList.addAll(themes);
        adapter.notifyDataSetChanged();
        stopLoading();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        adapter.release();
    }

    /** Reads the themes of the config as store (online) themes. */
    static List<ThemeInfo> parseThemes(String json) {
        List<ThemeInfo> themes = new ArrayList<>();
        try {
            // A missing or non-array themes key gives a null array and so an empty result. A
            // malformed entry throws to the catch below, which keeps the themes parsed before it.
            JSONArray array = new JSONObject(json).optJSONArray("themes");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                theme.name = o.optString("theme_name");
                theme.themeId = o.optInt("theme_id");
                theme.likeCount = o.optInt("theme_like");
                // For a theme named Ocean the package name is DOWNLOADED_THEME_PREFIX + "Ocean".
                theme.packageName = ThemeActionReceiver.DOWNLOADED_THEME_PREFIX + theme.name;
                theme.path = FileUtils.themeDir;
                theme.isOnline = true;
                JSONArray previews = o.optJSONArray("theme_preview");
                for (int y = 0; previews != null && y < previews.length(); y++) {
                    theme.previewUrls.add(ThemeIconLoader.encodeUrl(previews.optString(y)));
                }
                if (!theme.previewUrls.isEmpty()) {
                    // The first preview also serves as previewUrl; with no previews, previewUrl
                    // stays as ThemeInfo left it.
                    theme.previewUrl = theme.previewUrls.get(0);
                }
                theme.zipUrl = ThemeIconLoader.encodeUrl(o.optString("zip_url"));
                themes.add(theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themes;
    }

    static final class ConfigTask extends AsyncTask<Void, Void, List<ThemeInfo>> {
        private final ThemeLatestView view;

        ConfigTask(ThemeLatestView view) {
            this.view = view;
        }

        @Override
        protected List<ThemeInfo> doInBackground(Void... params) {
            try {
                String json = ThemeConfigService.fetchThemeConfig(view.context);
                // A null config and any thrown exception both become an empty list, so
                // onConfigLoaded still runs and the loading view is hidden.
                return json == null ? new ArrayList<ThemeInfo>() : parseThemes(json);
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<ThemeInfo> themes) {
            view.onConfigLoaded(themes);
        }
    }
}

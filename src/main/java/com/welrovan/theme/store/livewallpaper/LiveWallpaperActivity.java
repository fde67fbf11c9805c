/*
 * Shows a loading text while WallpaperListLoader fetches the list in the background. Through
 * onLoaded it then shows either an empty message or a grid filled by WallpaperAdapter.
 */
package com.welrovan.theme.store.livewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

import java.util.ArrayList;

/**
 * The online live wallpaper list: loads it with WallpaperListLoader and shows it in a grid; a tap
 * downloads and applies the wallpaper (WallpaperAdapter).
 */
public class LiveWallpaperActivity extends Activity implements OnListLoadedListener {

    private RecyclerView listView;
    private TextView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills ScreenConfig's static sizes before anything in the list reads them.
        ScreenConfig.init(this);
        setContentView(R.layout.live_wallpaper_list);
        listView = findViewById(R.id.live_wallpaper_list);
        loadingView = findViewById(R.id.live_wallpaper_loading);
        // The column count comes from an integer resource.
        listView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.c)));
        WallpaperListLoader loader = new WallpaperListLoader(this);
        loader.setListener(this);
        // Results arrive in onLoaded once the loader finishes.
        loader.execute();
    }

    @Override
    public void onLoaded(ArrayList<WallpaperItem> results) {
        // On an empty result no adapter is set, and the loading view stays visible with the empty
        // text.
        if (results.isEmpty()) {
            loadingView.setText(R.string.live_wallpaper_empty);
            return;
        }
        loadingView.setVisibility(View.GONE);
        listView.setAdapter(new WallpaperAdapter(this, results));
    }
}

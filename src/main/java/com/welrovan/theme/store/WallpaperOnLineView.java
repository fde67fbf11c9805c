/*
 * Shows online wallpapers in a grid, read as JSON through WallpaperFileUtils into a list that the
 * thumbnail adapter displays. onStart builds the adapter only while needsReload is set, and update
 * refills the same list in place and notifies the existing adapter. A click opens
 * WallpaperSetActivity with the clicked view's tag as the wallpaper extra.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.WallpaperItem;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView extends TabView
        implements AdapterView.OnItemClickListener {
    private Context context;
    private GridView gridView;
    /**
     * True until the first onStart builds the adapter; onDestroy also clears it, so a later
     * onStart does not rebuild.
     */
    private boolean needsReload = true;
    private WallpaperThumbAdapter adapter;
    private List<WallpaperItem> wallpapers;

    public WallpaperOnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(context).inflate(R.layout.y, this, true);
    }

    private void reloadWallpapers() {
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList<>();
        }
        // Refilled in place, so the adapter keeps showing this list. With missing or empty JSON the
        // list stays empty.
        loadWallpapers();
    }

    /**
     * Appends to wallpapers, so callers clear the list first, as reloadWallpapers does; otherwise
     * entries would repeat.
     */
    private void loadWallpapers() {
        String json = WallpaperFileUtils.readWallpaperJson();
        if (json != null && json.length() != 0) {
            wallpapers.addAll(WallpaperFileUtils.parseWallpapers(json));
        }
    }

    @Override
    final public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.N);
        // Clicks are handled from here on, but the adapter is only set in onStart.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        needsReload = false;
        wallpapers.clear();
        adapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        // The tag is cast to Serializable; a tag of another type throws ClassCastException.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (needsReload) {
            reloadWallpapers();
            // The old adapter is released before being replaced.
            if (adapter != null)
                adapter.release();
            adapter = new WallpaperThumbAdapter(context, wallpapers);
            gridView.setAdapter(adapter);
            needsReload = false;
        }
    }

    @Override
    public final void update() {
        reloadWallpapers();
        // Before the first onStart there is no adapter, so only the list is refilled.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}

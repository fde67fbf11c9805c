/*
 * Builds items from PackageManager queries for several launcher theme intents, keeping one entry
 * per package, and shows them in a grid through MineThemeAdapter. setApply must come before
 * onCreate or update, or the applied mark is not set when the list is built. A tap moves the mark
 * to the tapped item, stores the choice through ThemeActionReceiver and sends the apply broadcast.
 * update rebuilds the list, for example after a theme is installed or removed.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "Icon packs" of MineTabActivity: the installed icon packs and launcher theme apps (the same
 * intents as ThemePicker); a tap applies one through the theme apply broadcast.
 */
public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {

    private final GridView gridView;
    private MineThemeAdapter adapter;
    final List<ThemeInfo> items = new ArrayList<>();
    String currentPackage;

    public MineIconPackView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mine_theme_grid, this, true);
        gridView = findViewById(R.id.theme_grid);
    }

    private void loadIconPacks() {
        // items is refilled in place rather than replaced, and update then notifies the adapter
        // that was built from it.
        items.clear();
        PackageManager pm = getContext().getPackageManager();
        // The query order sets the grid order; a package that matches several intents appears
        // once, at its first match.
        collect(pm, new Intent("com.gau.go.launcherex.theme"));
        collect(pm, new Intent("org.adw.launcher.THEMES"));
        collect(pm, new Intent("com.oplus.launcher.themes"));
        Intent iconPack = new Intent(Intent.ACTION_MAIN);
        iconPack.addCategory("com.fede.launcher.THEME_ICONPACK");
        collect(pm, iconPack);
        Intent anddoes = new Intent(Intent.ACTION_MAIN);
        anddoes.addCategory("com.anddoes.launcher.THEME");
        collect(pm, anddoes);
    }

    private void collect(PackageManager pm, Intent intent) {
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            boolean listed = false;
            for (ThemeInfo item : items) {
                // Scans every listed item for each result, so duplicates are also skipped within a
                // single query.
                listed |= TextUtils.equals(item.packageName, pkg);
            }
            if (!listed) {
                ThemeInfo item = new ThemeInfo();
                item.name = info.loadLabel(pm).toString();
                item.packageName = pkg;
                item.installed = true;
                // Marked applied only when it matches the package stored by setApply or by the
                // last tap.
                item.isApplied = TextUtils.equals(pkg, currentPackage);
                // position equals the item's index in items.
                item.position = items.size();
                items.add(item);
            }
        }
    }

    @Override
    public void setApply(String apply) {
        currentPackage = apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadIconPacks();
        adapter = new MineThemeAdapter(getContext(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void update() {
        loadIconPacks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeInfo item = items.get(position);
        currentPackage = item.packageName;
        for (ThemeInfo other : items) {
            // Compares by identity, so exactly one item ends up marked.
            other.isApplied = other == item;
        }
        adapter.notifyDataSetChanged();
        MobclickThemeReceiver.sendEvent(getContext(), "theme_mine_click_apply_icon_pack");
        // The name is passed as both folder name and display name; storeAppliedTheme keeps the
        // folder name only for packages with the downloaded-theme prefix.
        ThemeActionReceiver.storeAppliedTheme(getContext(), item.packageName, item.name, item.name);
        ThemeActionReceiver.sendApply(getContext(), item);
    }

    @Override
    protected void onDestroy() {
        adapter.recycle();
    }
}

package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.bean.ThemeInfo;

/**
 * Receiver of MineThemeView. "uninstall_theme" (extras EXTRA_THEME_PKG, EXTRA_POSITION,
 * EXTRA_THEME_NAME) removes a theme; "&lt;package&gt;.ACTION_APPLY_THEME" stores the theme as the
 * applied one (a downloaded theme also by its folder name) and marks it in the grid.
 */
final class ThemeActionReceiver extends BroadcastReceiver {
    /**
     * Packages starting with this prefix are downloaded themes, which also keep a folder name.
     */
    static final String DOWNLOADED_THEME_PREFIX = "com.welrovan.theme.";

    private final MineThemeView view;

    ThemeActionReceiver(MineThemeView view) {
        this.view = view;
    }

    /** Sends the apply broadcast for a theme of the grid, inside this app. */
    static void sendApply(Context context, ThemeInfo theme) {
        // The action carries this app's package name, and setPackage limits delivery to this app.
        Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_FILE_NAME", theme.name);
        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
        intent.putExtra("EXTRA_THEME_NAME", theme.name);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Stores the applied theme: its package, its name and, for a downloaded theme, its folder. */
    static void storeAppliedTheme(Context context, String pkg, String fileName, String name) {
        ThemeIconLoader.setThemePackageName(context, pkg);
        ThemeIconLoader.setThemeAppName(context, name);
        // Other packages store an empty file name, so a folder name left from an earlier
        // downloaded theme is not kept.
        ThemeIconLoader.setThemeFileName(context, pkg.startsWith(DOWNLOADED_THEME_PREFIX) ? fileName : "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkg = intent.getStringExtra("EXTRA_THEME_PKG");
        if (TextUtils.equals(action, "uninstall_theme")) {
            // A missing EXTRA_POSITION defaults to 0.
            MineThemeView.uninstallTheme(view, pkg, intent.getIntExtra("EXTRA_POSITION", 0),
                    intent.getStringExtra("EXTRA_THEME_NAME"));
        } else if (pkg != null) {
            storeAppliedTheme(context, pkg, intent.getStringExtra("EXTRA_THEME_FILE_NAME"),
                    intent.getStringExtra("EXTRA_THEME_NAME"));
            view.currentPackage = pkg;
            // Every item is re-marked, so only items with this package show as applied.
            if (view.items != null) {
                for (ThemeInfo item : view.items) {
                    item.isApplied = TextUtils.equals(item.packageName, pkg);
                }
            }
            view.onThemeApplied();
        }
    }
}

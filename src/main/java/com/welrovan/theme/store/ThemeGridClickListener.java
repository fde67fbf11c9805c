/*
 * Handles taps and long presses on MineThemeView's grid, reading the ThemeInfo at the given
 * position from view.items. A tap on a theme with a zip URL opens ThemeDownloadActivity and a tap
 * on the applied theme does nothing. Any other tap shows a progress dialog, broadcasts the apply,
 * then sets the wallpaper from the theme folder or from its package. A long press asks in a dialog
 * before broadcasting uninstall_theme inside this app.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;

/**
 * Taps on the theme grid of MineThemeView: a tap opens a downloaded theme's detail screen and
 * applies a built-in theme (the apply broadcast ends the switch), a long press asks and then
 * sends "uninstall_theme".
 */
final class ThemeGridClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final MineThemeView view;

    ThemeGridClickListener(MineThemeView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        ThemeInfo theme = view.items.get(position);
        // Themes that carry a zip URL go to the detail screen whatever their applied state,
        // because this check comes before isApplied.
        if (theme.zipUrl != null) {
            Intent detail = new Intent(view.context, ThemeDownloadActivity.class);
            detail.putExtra("theme_data", theme);
            view.context.startActivity(detail);
            return;
        }
        if (theme.isApplied) {
            return;
        }
        MobclickThemeReceiver.sendEvent(view.context, "theme_mine_click_apply_theme");
        // The dialog is kept on the view rather than in a local so that the code ending the switch
        // can reach it.
        view.progressDialog = new ProgressDialog(view.context);
        view.progressDialog.setMessage(view.context.getString(R.string.applying_theme));
        view.progressDialog.show();
        ThemeActionReceiver.sendApply(view.context, theme);
        // For a theme named Ocean this is FileUtils.themeDir + "Ocean/wallpaper.jpg", so the path
        // relies on themeDir ending with a separator.
        String wallpaperPath = FileUtils.themeDir + theme.name + "/wallpaper.jpg";
        if (FileUtils.exists(wallpaperPath)) {
            // The thread pool lets the decode and set run beside other AsyncTasks instead of
            // queueing on the default serial executor.
            new ThemeWallpaperTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
        } else {
            view.applyWallpaperFromPackage(theme.packageName);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
        final ThemeInfo theme = view.items.get(position);
        new AlertDialog.Builder(view.context)
                .setMessage(R.string.K)
                .setPositiveButton(R.string.J, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("uninstall_theme");
                        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                        intent.putExtra("EXTRA_POSITION", position);
                        intent.putExtra("EXTRA_THEME_NAME", theme.name);
                        // setPackage limits delivery to receivers in this app.
                        intent.setPackage(view.context.getPackageName());
                        view.context.sendBroadcast(intent);
                    }
                })
                .setNegativeButton(R.string.I, null)
                .show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}

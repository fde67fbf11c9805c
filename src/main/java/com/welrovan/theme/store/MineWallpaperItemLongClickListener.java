/*
 * Opens a delete confirmation dialog for a long-pressed wallpaper row. The item and its view are
 * handed to DeleteConfirmListener, and the negative button only closes the dialog.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.R;

final class MineWallpaperItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MineWallpaperView wallpaperView;

    MineWallpaperItemLongClickListener(MineWallpaperView wallpaperView)
    {
        this.wallpaperView = wallpaperView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id)
    {
        // The header row (id 0) is consumed without a dialog. Returning true in every case marks
        // the long press as handled, so the row's normal click does not also fire.
        if (id == 0L)
        {
            return true;
        }
        WallpaperItem item = wallpaperView.wallpaperItems.get(position - 1);
        (new AlertDialog.Builder(wallpaperView.activity, R.style.c)).setMessage(R.string.K).setPositiveButton(R.string.J, new DeleteConfirmListener(this, item, view)).setNegativeButton(R.string.I, null).show();
        return true;
    }
}

package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.FileUtils2;

/**
 * Runs when deletion is confirmed. It removes the item's files and entry, then reloads the list.
 */
final class DeleteConfirmListener
    implements DialogInterface.OnClickListener
{
    final MineWallpaperItemLongClickListener parent;
    final WallpaperItem item;
    final View itemView;

    DeleteConfirmListener(MineWallpaperItemLongClickListener minewallpaperitemlongclicklistener, WallpaperItem wallpaperitem, View view)
    {
        parent = minewallpaperitemlongclicklistener;
        item = wallpaperitem;
        itemView = view;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (item.type.equals("normal"))
        {
            // The view's tag is the base file name. Both the full .jpg and the .png thumbnail are
            // deleted.
            String tag = itemView.getTag().toString();
            FileUtils2.deleteFile(tag + ".jpg");
            FileUtils2.deleteFile(tag + ".png");
            FileUtils2.removeWallpaperEntry(tag + ".png");
        } else
        {
            // A live wallpaper's list entry is still keyed by the tag plus ".png", and its own
            // files are removed by type and data.
            FileUtils2.removeWallpaperEntry(itemView.getTag().toString() + ".png");
            FileUtils2.removeLiveWallpaper(item.type, item.data);
        }
        // The names and items are rebuilt from storage before the adapter is notified, so the list
        // reflects the deletion.
        parent.wallpaperView.wallpaperNames = FileUtils2.getWallpaperPaths();
        parent.wallpaperView.wallpaperItems = parent.wallpaperView.buildWallpaperItems(parent.wallpaperView.wallpaperNames);
        parent.wallpaperView.adapter.notifyDataSetChanged();
    }
}

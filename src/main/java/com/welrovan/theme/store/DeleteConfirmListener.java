/*
 * Deletes a wallpaper from the user's list once the delete dialog is confirmed, then rebuilds the
 * list so the grid redraws. The item view's tag gives the base file name shared by the image files
 * and the list entry. The item type decides between deleting image files and dropping a
 * live-wallpaper record.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.WallpaperFileUtils;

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
        // For the "normal" type, the .jpg and .png built from the tag are both deleted before the
        // .png entry is removed. Other types keep their files; they drop the entry and the
        // live-wallpaper record keyed by type and data.
        if (item.type.equals("normal"))
        {
            String tag = itemView.getTag().toString();
            WallpaperFileUtils.deleteFile(tag + ".jpg");
            WallpaperFileUtils.deleteFile(tag + ".png");
            WallpaperFileUtils.removeWallpaperEntry(tag + ".png");
        } else
        {
            WallpaperFileUtils.removeWallpaperEntry(itemView.getTag().toString() + ".png");
            WallpaperFileUtils.removeLiveWallpaper(item.type, item.data);
        }
        // The order matters: the names are read again first, because the items are built from
        // those fresh names before the adapter is notified.
        parent.wallpaperView.wallpaperNames = WallpaperFileUtils.getWallpaperPaths();
        parent.wallpaperView.wallpaperItems = parent.wallpaperView.buildWallpaperItems(parent.wallpaperView.wallpaperNames);
        parent.wallpaperView.adapter.notifyDataSetChanged();
    }
}

/*
 * On a wallpaper cell click, records the detail event and opens WallpaperSetActivity with the item
 * as the "wallpaper_data" extra, asking for a result with request code 1.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.bean.WallpaperItem;

final class WallpaperItemClickListener implements View.OnClickListener {
    final WallpaperPreviewAdapter adapter;
    final WallpaperItem item;

    WallpaperItemClickListener(WallpaperPreviewAdapter adapter, WallpaperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

   public final void onClick(View v) {
        MobclickThemeReceiver.sendEvent(this.adapter.context, "theme_wallpaper_click_detail");
        // The adapter's context must be an Activity, since it is cast to one to start the screen
        // for a result.
        Intent intent = new Intent(this.adapter.context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", this.item);
         ((Activity) this.adapter.context).startActivityForResult(intent, 1);
    }
}

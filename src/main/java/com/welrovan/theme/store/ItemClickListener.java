/*
 * Handles a tap on a theme thumbnail. An installed theme opens ThemeDownloadActivity with the item
 * attached; any other theme opens its store page by package name. Both paths then send the same
 * two analytics events, the second one carrying the row position.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.DpUtils;

final class ItemClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final int position;

    ItemClickListener(ThemeListAdapter adapter, ThemeInfo item, int position) {
        this.adapter = adapter;
        this.item     = item;
        this.position = position;
    }

    public final void onClick(View v) {
        if (this.item.installed) {
            Intent intent = new Intent(adapter.context, ThemeDownloadActivity.class);
            // The whole ThemeInfo goes into the "theme_data" extra, so the type must be one an
            // intent can carry.
            intent.putExtra("theme_data", this.item);
            this.adapter.context.startActivity(intent);
        } else {
            DpUtils.openStore(this.adapter.context, this.item.packageName);
        }
        MobclickThemeReceiver.sendEvent(adapter.context, "ThemeStore", "goToPlayStore");
        MobclickThemeReceiver.sendEvent(adapter.context, "ThemeStore", "onLineTab_position: " + (this.position));
    }
}

/*
 * Handles a tap on a theme preview. An installed theme opens ThemeDownloadActivity with the
 * ThemeInfo as the "theme_data" extra; otherwise the store link for its package opens through
 * DpUtils. Either way two events are logged, the second carrying the list position.
 */
package com.welrovan.theme.store.adapter;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.DpUtils;

final class ThemeItemClickListener
    implements View.OnClickListener
{
    final ThemeListAdapter adapter;
    final ThemeInfo theme;
    final int position;

    ThemeItemClickListener(ThemeListAdapter adapter, ThemeInfo theme, int position)
    {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        if (theme.installed)
        {
            Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
            // putExtra accepts the ThemeInfo only because it is Serializable or Parcelable.
            intent.putExtra("theme_data", theme);
            adapter.activity.startActivity(intent);
        } else
        {
            DpUtils.openStoreLink(adapter.activity, theme.packageName);
        }
        MobclickThemeReceiver.sendEvent(adapter.activity, "ThemeStore", "goToPlayStore");
        MobclickThemeReceiver.sendEvent(adapter.activity, "ThemeStore", "onLineTab_position: " + position);
    }
}

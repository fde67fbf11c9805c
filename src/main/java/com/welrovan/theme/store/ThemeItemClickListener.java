/*
 * Opens a tapped theme cell. Online themes start ThemeDownloadActivity with the ThemeInfo as the
 * "theme_data" extra, and the others go to DpUtils.openTheme with their package name.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.DpUtils;

final class ThemeItemClickListener implements View.OnClickListener
{
	final ThemeInfo item;
	final ThemeStoreAdapter adapter;
	final int position;

	ThemeItemClickListener(ThemeStoreAdapter adapter, ThemeInfo item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (item.isOnline)
		{
			Intent i = new Intent(adapter.activity, ThemeDownloadActivity.class);
			i.putExtra("theme_data", item);
			adapter.activity.startActivity(i);
		}
		else
		{
			DpUtils.openTheme(adapter.activity, item.packageName);
		}
		// Both events are sent on every click, whichever branch ran, and the second carries the
		// cell's adapter position.
		MobclickThemeReceiver.sendEvent(adapter.activity, "ThemeStore", "goToPlayStore");
		MobclickThemeReceiver.sendEvent(adapter.activity, "ThemeStore", "onLineTab_position: " + position);
	}
}

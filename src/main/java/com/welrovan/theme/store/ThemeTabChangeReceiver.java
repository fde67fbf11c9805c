/*
 * Refreshes both theme pages when a theme uninstall or install broadcast arrives; other actions,
 * and a null action, are ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeTabChangeReceiver extends BroadcastReceiver {
    private final ThemeTabActivity activity;

    ThemeTabChangeReceiver(final ThemeTabActivity activity) {
        this.activity = activity;
    }
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if(TextUtils.equals(action, ThemeChangeActions.ACTION_UNINSTALLED_THEME) ||//主题卸载
				TextUtils.equals(action, ThemeActions.installedThemeAction)) {//主题安装
	        // isUpdating is set before the two update() calls and cleared after them, so code they
	        // reach sees it true.
	        this.activity.isUpdating = true;
			this.activity.firstPageView.update();
	        this.activity.secondPageView.update();
	        this.activity.isUpdating = false;
		}
	}
}

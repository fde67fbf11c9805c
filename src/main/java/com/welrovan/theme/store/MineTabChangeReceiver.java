/*
 * Holds the activity and, on either matching action, calls update on the theme page and the
 * icon-pack page so both reload their lists; any other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Refreshes the theme and icon-pack pages of MineTabActivity when a theme is installed or
 * uninstalled.
 */
final class MineTabChangeReceiver extends BroadcastReceiver {
    private final MineTabActivity activity;

    MineTabChangeReceiver(final MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // TextUtils.equals accepts a null action, which matches neither constant.
        if (TextUtils.equals(action, ThemeChangeActions.ACTION_UNINSTALLED_THEME)
                || TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            this.activity.themeView.update();
            this.activity.iconPackView.update();
        }
    }
}

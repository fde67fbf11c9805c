/*
 * Refreshes a category screen when a theme-changed or theme-installed broadcast arrives, and
 * ignores every other action. The activity's updating flag is true for exactly the duration of
 * that refresh call.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeUpdateReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    ThemeUpdateReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, ThemeChangeActions.themeChangedAction) || TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            this.activity.updating = true;
            this.activity.refresh();
            this.activity.updating = false;
        }
    }
}

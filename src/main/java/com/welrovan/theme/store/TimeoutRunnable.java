/*
 * Ends a category load that has run too long. It stops the loading state and shows a short timeout
 * toast, but only when the theme list exists and is empty.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutRunnable implements Runnable {
    final ThemeEachCategoryActivity activity;

    TimeoutRunnable(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.stopLoading();
        if (this.activity.themeList != null && this.activity.themeList.size() <= 0) {
            Toast.makeText(this.activity, "Время вышло, пожалуйста, проверьте позже", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of MineThemeView; any message ends a theme switch (onThemeApplied).
 */
final class ThemeHandler extends Handler {
    private final MineThemeView view;

    ThemeHandler(MineThemeView view) {
        // The main looper lets handleMessage touch views, whichever thread created the handler.
        super(Looper.getMainLooper());
        this.view = view;
    }

    /**
     * what and obj are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        view.onThemeApplied();
    }
}

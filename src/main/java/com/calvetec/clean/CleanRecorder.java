/*
 * Runs on a worker thread after the handler accepts a clean. It passes the app list to the
 * cleaning utility, lets the ticker start removing rows, then counts the packages still running.
 */
package com.calvetec.clean;

import android.os.Build;

import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.AppListUtil;

import java.util.List;

final class CleanRecorder implements Runnable {
    private final CleanHandler handler;

    CleanRecorder(CleanHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        AppListUtil.cleanApps(handler.fragment.activity, handler.fragment.appList);
        // Counted before scanDone lets the ticker start removing rows from the list.
        int listed = handler.fragment.appList.size();
        handler.fragment.scanDone = true;
        List<String> names;
        if (Build.VERSION.SDK_INT >= 24) {
            names = AppListUtil.getRunningPackagesApi24(handler.fragment.activity);
        } else {
            names = AppListUtil.getRunningPackages(handler.fragment.activity);
        }
        if (names != null && names.size() > 0) {
            // For 12 listed apps with 7 still running, cleanedCount is 5. The stored count is what
            // the handler compares against on the next visit.
            handler.fragment.cleanedCount = Math.abs(listed - names.size());
            PrefsHelper.putInt(handler.fragment.activity, "clean_app_size", names.size());
        }
    }
}

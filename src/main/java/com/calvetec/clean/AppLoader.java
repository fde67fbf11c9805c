/*
 * Runs on a worker thread to collect the currently running packages, using the API 24 lookup on
 * newer devices. It turns each package into an icon-and-name item appended to the fragment's app
 * list. When at least one item was added, it posts message 1 to the fragment's handler, which
 * decides whether a clean should run.
 */
package com.calvetec.clean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import com.calvetec.mode.AppItem;
import com.calvetec.util.AppListUtil;

import java.util.List;

final class AppLoader implements Runnable {
    private final CleanFragment fragment;

    AppLoader(CleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<String> names;
        if (Build.VERSION.SDK_INT >= 24) {
            names = AppListUtil.getRunningPackagesApi24(fragment.activity);
        } else {
            names = AppListUtil.getRunningPackages(fragment.activity);
        }
        if (names != null && names.size() > 0) {
            PackageManager pm = fragment.activity.getPackageManager();
            for (int i = 0; i < names.size(); i++) {
                try {
                    // A package that cannot be resolved throws and is skipped, so the list can end
                    // up shorter than names.
                    ApplicationInfo app = pm.getApplicationInfo(names.get(i), 0);

                    AppItem item = new AppItem();
                    item.icon = app.loadIcon(pm);
                    item.packageName = app.packageName;
                    fragment.appList.add(item);
                } catch (Exception ignored) {
                }
            }
            if (fragment.appList.size() > 0) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}

package com.calvetec.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calvetec.mode.AppItem;
import com.calvetec.mode.PrefsHelper;
import com.midelor.clean.ProcessUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the apps the battery screens work on, stops them, and keeps the times of the last
 * clean and deep save ("yyyy-MM-dd HH:mm:ss", as CleanFragment writes them).
 */
public final class AppListUtil {
    /**
     * Both writing and parsing use this pattern; changing it makes stored times fail to parse, and
     * isIntervalPassed then returns true.
     */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Installed apps the deep saver offers: not system apps, not already stopped, not this app.
     */
    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Apps that are force-stopped or never launched carry FLAG_STOPPED and are left out.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (app.flags & ApplicationInfo.FLAG_STOPPED) == 0
                    && !app.packageName.equals(context.getPackageName())) {
                names.add(app.packageName);
            }
        }
        return names;
    }

    public static List<String> getRunningPackages(Context context) {
        return runningUserPackages(context);
    }

    public static List<String> getRunningPackagesApi24(Context context) {
        return runningUserPackages(context);
    }

    /** The running apps a boost would stop. */
    public static List<String> getAppList(Context context) {
        return runningUserPackages(context);
    }

    /**
     * Packages of the running processes that belong to installed apps other than system apps and
     * this app, each once.
     */
    private static List<String> runningUserPackages(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = ProcessUtils.getRunningAppProcesses(context);
        // No process list gives an empty list, never null.
        if (processes == null) {
            return names;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // One package can run several processes and one process can host several packages,
                // so each package is added once.
                if (pkg == null || names.contains(pkg) || pkg.equals(context.getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        names.add(pkg);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    // a process that is no installed app
                }
            }
        }
        return names;
    }

    /** Stops the background processes of each listed app. */
    public static void cleanApps(Context context, List<AppItem> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (AppItem app : new ArrayList<>(apps)) {
            if (app.packageName != null) {
                // Only background processes are killed, and the call needs the
                // KILL_BACKGROUND_PROCESSES permission.
                am.killBackgroundProcesses(app.packageName);
            }
        }
    }

    public static void recordTime(Context context, String key) {
        PrefsHelper.putString(context, key,
                new SimpleDateFormat(TIME_PATTERN).format(new Date(System.currentTimeMillis())));
    }

    /** True when the time recorded under key is at least the given hours ago (or was never set). */
    public static boolean isIntervalPassed(Context context, String key, int hours) {
        String saved = PrefsHelper.getString(context, key, null);
        if (saved == null) {
            // A time never recorded counts as passed.
            return true;
        }
        try {
            long then = new SimpleDateFormat(TIME_PATTERN).parse(saved).getTime();
            // The long literal keeps the product from overflowing int: 24 hours is 86,400,000 ms.
            // A clock set back makes the difference negative and returns false.
            return System.currentTimeMillis() - then >= hours * 3600000L;
        } catch (Exception e) {
            // An unreadable stored value also counts as passed.
            return true;
        }
    }
}

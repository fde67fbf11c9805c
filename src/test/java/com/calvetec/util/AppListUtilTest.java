/*
 * Checks which installed packages AppListUtil returns, and its time-interval check against a value
 * kept in preferences. Packages are installed into the shadow package manager with chosen flags.
 * Running services are then faked in the shadow ActivityManager to drive the second list. The
 * interval is checked with no record, with a fresh record and with an old record.
 */
package com.calvetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calvetec.mode.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which apps the boost and the deep saver list, and the clean-time interval. */
@RunWith(RobolectricTestRunner.class)
public class AppListUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the flags differ between the packages, so each install tests one filter.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsOnlySkippingSystemStoppedAndOwn() {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        // The system app, the stopped app and this app's own package are all left out.
        assertEquals(Arrays.asList("com.example.user"), AppListUtil.getPackageNames(app));

        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String process : new String[] {"com.example.user:remote", "com.example.system",
                "com.example.stopped", "not.installed", app.getPackageName()}) {
            // Each fake service runs in the named process, and the same string names the
            // component's package.
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            service.service = new ComponentName(process, "S");
            services.add(service);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        // Service-based listing maps the :remote process to its package and keeps the stopped app
        // here. It drops the system app, the unknown package and this app, and the order follows
        // the service list.
        assertEquals(Arrays.asList("com.example.user", "com.example.stopped"), AppListUtil.getAppList(app));
    }

    @Test
    public void intervalCountsHoursFromTheRecordedTime() {
        // With nothing recorded, the interval counts as passed.
        assertTrue(AppListUtil.isIntervalPassed(app, "clean_time", 2));
        AppListUtil.recordTime(app, "clean_time");
        // A time recorded just now is still within the 2 hours.
        assertFalse(AppListUtil.isIntervalPassed(app, "clean_time", 2));
        // The value is stored as text in the same date-time form, so an old one makes the interval
        // pass again.
        PrefsHelper.putString(app, "clean_time", "2017-01-01 00:00:00");
        assertTrue(AppListUtil.isIntervalPassed(app, "clean_time", 2));
    }
}

/*
 * Keeps the application context in a static field for getContext. At start it records the
 * installed package names and registers a StartReceiver for USER_PRESENT.
 */
package launcher.mi.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.example.application.usetime.receiver.StartReceiver;

import java.util.List;

public class LauncherApplication extends Application {
    private static Context sContext;

    /** Every installed package name, ';'-separated; callers test it with contains. */
    public static String S_ALLAPPS_PKG;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext works for the rest of onCreate; it is null before this runs.
        sContext = getApplicationContext();
        StringBuilder pkgs = new StringBuilder();
        // Flag 0 lists installed applications. The list is taken once, so later installs or
        // removals are not reflected in S_ALLAPPS_PKG.
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            pkgs.append(app.packageName).append(';');
        }
        S_ALLAPPS_PKG = pkgs.toString();
        // USER_PRESENT reaches only receivers registered at run time (API 26+).
        registerReceiver(new StartReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static Context getContext() {
        return sContext;
    }
}

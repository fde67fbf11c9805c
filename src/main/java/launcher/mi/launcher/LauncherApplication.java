package launcher.mi.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

public class LauncherApplication extends Application {
    private static Context sContext;

    /** Every installed package name, ';'-separated; callers test it with contains. */
    public static String S_ALLAPPS_PKG;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        StringBuilder pkgs = new StringBuilder();
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            pkgs.append(app.packageName).append(';');
        }
        S_ALLAPPS_PKG = pkgs.toString();
    }

    public static Context getContext() {
        return sContext;
    }
}

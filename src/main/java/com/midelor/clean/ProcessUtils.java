/*
 * Builds a list of ActivityManager.RunningAppProcessInfo entries, choosing one of three routes by
 * SDK level. On API 22 and 23 it scans numeric /proc directories through AndroidAppProcess. On API
 * 24 and up it derives entries from running services. Below API 22 it asks ActivityManager
 * directly. The first two routes build each RunningAppProcessInfo by hand from a name, pid and
 * uid, with the process name as its only package.
 */
package com.midelor.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * About process utilities.
 */
public final class ProcessUtils {
    private static boolean debug;

    /**
     * List all the processes inside /proc
     *
     * @return The list of running processes in this smartphone
     */
    private static List<AndroidAppProcess> listProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        // Start parsing /proc
        File procDir = new File("/proc");
        for (File file : procDir.listFiles()) {
            // Only directories whose names parse as integers count as process entries; for example
            // /proc/1234 gives pid 1234, while /proc/self fails the parse and is skipped.
            if (file.isDirectory()) {  // Must be a directory
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    // This is not a process dir. Ignore.
                    continue;
                }
                try {
                    // A process that AndroidAppProcess rejects or cannot read, or that throws any
                    // other exception, is dropped silently, so the list holds only the processes
                    // it accepted.
                    processes.add(new AndroidAppProcess(pid));
                } catch (AndroidAppProcess.NotAndroidAppProcessException pie) {
                    // Skip this process
                } catch (IOException pe) {
                    if (debug) {
                        String.format("Error reading from /proc/%d.", pid);
                    }
                } catch (Exception e) {
                    // Skip this process
                }
            }
        }
        return processes;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        // LOLLIPOP_MR1 is API 22 and N is API 24, so this branch covers API 22 and 23 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            List<AndroidAppProcess> processes = listProcesses();  // Discover running processes
            List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
            for (AndroidAppProcess process : processes) {
                // No package list is read here, so the process name stands in as the single entry
                // of pkgList.
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process.name,
                        process.pid,
                        new String[]{process.name});
                info.uid = process.uid;
                result.add(info);
            }
            return result;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getRunningServiceProcesses(context);
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager.getRunningAppProcesses();
        }
    }

    public static void logDebug(String str, Object... args) {
        if (debug && args.length != 0) {
            String.format(str, args);
        }
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningServiceProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<String> pkgProcess = new ArrayList<>();
            // At most 100 running services are requested, so entries beyond that are never seen.
            List<ActivityManager.RunningServiceInfo> serviceProcesses = activityManager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo serviceProcess : serviceProcesses) {
                String processName = serviceProcess.process;
                // A name such as pkg:remote is cut to pkg, so services in sub-processes merge
                // under their package name.
                if (processName.contains(":")) {
                    processName = processName.split(":")[0];
                }
                // Skips a service whose flags have bit 0x1 set while bit 0x80 is clear.
                if ((serviceProcess.flags & 1) != 0 && (serviceProcess.flags & 0x80) == 0) {
                    continue;
                }
                // Each package is added once, tracked in pkgProcess, and the app's own package is
                // left out; pid and uid come from the first qualifying service seen for that name.
                if (!pkgProcess.contains(processName) && !processName.equals(context.getPackageName())) {
                    ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo(processName,
                            serviceProcess.pid,
                            new String[]{processName});
                    processInfo.uid = serviceProcess.uid;
                    result.add(processInfo);
                    pkgProcess.add(processName);
                }
            }
        } catch (Exception e) {
            // Any failure returns whatever entries were collected so far, possibly an empty list,
            // instead of throwing.
            e.printStackTrace();
        }
        return result;
    }
}

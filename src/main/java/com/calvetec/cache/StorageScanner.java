/*
 * Builds its lists in one pass per storage root. The installed package names are collected first,
 * then Android/data and Android/obb are checked for leftovers, then the whole tree is walked file
 * by file. The lists and counters are public fields for other code to read once scan returns,
 * while the static sizes in TrashScanFragment grow during the walk. The running flag is volatile
 * so that another thread can stop the walk.
 */
package com.calvetec.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.calvetec.clean.TrashScanFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Walks the external storage (and the secondary storage in TrashScanFragment.scanDirectory) and
 * sorts what it finds into the junk kinds the scan screen shows: temporary files (.tmp, .temp),
 * log files (.log, the "perm" row), leftovers of removed apps (folders under Android/data and
 * Android/obb whose package is not installed), empty folders, APK files and big files. The running
 * totals go into TrashScanFragment's static sizes while the walk goes on; clearing running stops it.
 */
public final class StorageScanner {
    /** Files from this size on are listed as big files (10 MB). */
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;

    /**
     * The application context, so the scanner does not hold on to an activity.
     */
    private final Context context;
    private final List<ApkInfo> apkFiles = new ArrayList<>();
    /**
     * Package names of installed apps, filled at the start of scan; findRemoved uses it to spot
     * leftovers and readApk to mark installed APKs.
     */
    private final Set<String> installed = new HashSet<>();

    public volatile boolean running = true;
    public List<File> bigFiles = new ArrayList<>();
    public List<File> tempFiles = new ArrayList<>();
    public List<File> permFiles = new ArrayList<>();
    public List<File> removedFiles = new ArrayList<>();
    public List<File> emptyDirs = new ArrayList<>();
    public int tempCount, permCount, removedCount, emptyDirCount;
    public long tempSize, permSize, removedSize, emptyDirSize;

    public StorageScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public final List<ApkInfo> getApkFiles() {
        return apkFiles;
    }

    /** Runs the whole walk; called from StorageScanTask off the UI thread. */
    public final void scan() {
        // This must come before the walk: with an empty set, every folder under Android/data would
        // be taken as a leftover.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        scanRoot(Environment.getExternalStorageDirectory());
        File second = TrashScanFragment.scanDirectory;
        // The second root is scanned only when it differs from the primary one, so no file is
        // counted twice.
        if (second != null && !second.equals(Environment.getExternalStorageDirectory())) {
            scanRoot(second);
        }
    }

    private void scanRoot(File root) {
        if (root == null || !root.isDirectory()) {
            return;
        }
        // Leftovers are found before the walk so that walk can skip those folders through
        // removedFiles.
        findRemoved(new File(root, "Android/data"));
        findRemoved(new File(root, "Android/obb"));
        walk(root);
    }

    private void findRemoved(File dir) {
        File[] apps = dir.listFiles();
        if (apps == null) {
            return;
        }
        for (File app : apps) {
            // A folder counts as a leftover when its name matches no installed package, for
            // example Android/data/com.example.gone after that app is removed.
            if (app.isDirectory() && !installed.contains(app.getName())) {
                long size = folderSize(app);
                removedFiles.add(app);
                removedCount++;
                removedSize += size;
                TrashScanFragment.dataSize += size;
            }
        }
    }

    private void walk(File dir) {
        if (!running) {
            return;
        }
        // One step of progress for each directory that is entered.
        TrashScanFragment.scanProgress++;
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable folders or on I/O errors; such folders are
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked for each entry as well, so a stop takes effect inside a large folder.
            if (!running) {
                return;
            }
            if (file.isDirectory()) {
                // Leftover folders were already counted in findRemoved; skipping them keeps their
                // files out of the other lists.
                if (removedFiles.contains(file)) {
                    continue;
                }
                String[] names = file.list();
                // Only a folder that lists as empty is recorded, with the length the file system
                // reports for the directory itself. A folder that cannot be listed is passed to
                // walk, which skips it there.
                if (names != null && names.length == 0) {
                    emptyDirs.add(file);
                    emptyDirCount++;
                    emptyDirSize += file.length();
                    TrashScanFragment.dataSize += file.length();
                } else {
                    walk(file);
                }
            } else {
                addFile(file);
            }
        }
    }

    private void addFile(File file) {
        // Lower-cased with Locale.ROOT so that FILE.TMP matches and the result does not depend on
        // the device language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        long size = file.length();
        // A file matches only the first rule that fits, so a 20 MB .log counts as a log and not a
        // big file, and an .apk is never a big file.
        if (name.endsWith(".apk")) {
            apkFiles.add(readApk(file));
            TrashScanFragment.apkSize += size;
        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            tempFiles.add(file);
            tempCount++;
            tempSize += size;
            TrashScanFragment.dataSize += size;
        } else if (name.endsWith(".log")) {
            permFiles.add(file);
            permCount++;
            permSize += size;
            TrashScanFragment.dataSize += size;
        } else if (size >= BIG_FILE_SIZE) {
            bigFiles.add(file);
            TrashScanFragment.bigFileSize += size;
        }
    }

    private ApkInfo readApk(File file) {
        PackageManager pm = context.getPackageManager();
        String path = file.getAbsolutePath();
        PackageInfo info = null;
        try {
            // Parsing may throw on a damaged archive; the exception is logged, and the file is
            // handled like an unreadable APK.
            info = pm.getPackageArchiveInfo(path, 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (info == null || info.applicationInfo == null) {
            // An unreadable APK is listed under its file name, with no package, as not installed
            // and with the default icon.
            return new ApkInfo(file.getName(), null, path, file.length(), false, pm.getDefaultActivityIcon());
        }
        // Pointing both source paths at the archive lets loadIcon and loadLabel read resources
        // from the file itself.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        Drawable icon = info.applicationInfo.loadIcon(pm);
        return new ApkInfo(info.applicationInfo.loadLabel(pm).toString(), info.packageName, path,
                file.length(), installed.contains(info.packageName), icon);
    }

    private static long folderSize(File dir) {
        long size = 0L;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Sums file lengths recursively; an unreadable folder adds zero.
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }
}

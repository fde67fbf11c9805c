/*
 * Writes each wallpaper's file paths into one shared preferences file under fixed keys, which the
 * wallpaper services read back. setLiveWallpaper then starts the system preview for a service.
 * Most save methods only store a path; setWaterRippleWallpaper stores both of its paths and opens
 * the preview itself. The paths must be written before the service reads them, so saving comes
 * first.
 */
package com.welrovan.theme.store.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrovan.theme.store.livewallpaper.wave.WaterRippleWallpaperService;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stores a chosen live wallpaper's files where its service reads them, and opens the system's
 * live wallpaper preview for that service.
 */
public final class WallpaperSetter {

    /**
     * The services open this file too; BezierWallpaperService, for example, reads its config path
     * from here.
     */
    public static final String PREFS = "live_wallpaper_shared_preferences";

    private static void save(Context context, String key, String value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        // commit writes to disk before returning, so a service that starts right after sees the
        // value; MODE_MULTI_PROCESS makes other processes reload the file.
        prefs.edit().putString(key, value).commit();
    }

    public static void setLiveWallpaper(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Older pickers only know the chooser list.
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            // Carries NEW_TASK over; the chooser intent has no component extra, so the user picks
            // the wallpaper from the list.
            chooser.addFlags(intent.getFlags());
            context.startActivity(chooser);
        }
    }

    public static boolean isLiveWallpaperRunning(Context context, String serviceClassName) {
        // getWallpaperInfo returns null while a static image is the wallpaper; serviceClassName
        // must be the fully qualified name that getServiceName returns.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(context.getPackageName())
                && info.getServiceName().equals(serviceClassName);
    }

    /** Absolute path of the bezier clock's config file. */
    public static void saveBezierClockPath(Context context, String path) {
        save(context, "bezier_clock_wallpaper_config_path", path);
    }

    /** Absolute path of the hypnotic clock's background image. */
    public static void saveHypnoClockPath(Context context, String path) {
        save(context, "hypnotic_clock_wallpaper_background_path", path);
    }

    /** Background image relative to WallpaperFileHelper.DIR. */
    public static void saveParticlePath(Context context, String path) {
        save(context, "particle_wallpaper_background_path", path);
    }

    /** The space scene reads a folder of layers; the name given is the folder's. */
    public static void saveSpaceConfig(Context context, String configName) {
        // Stores the absolute folder: configName galaxy becomes
        // DIR/.ThemePlay/wallpaper/LiveWallpaper/galaxy.
        save(context, "pace_wallpaper_res_dir_path", new WallpaperFileHelper("space", configName).getPath());
    }

    public static void saveXperiaZ01Path(Context context, String path) {
        save(context, "xpzria01_wallpaper_background_path", path);
    }

    public static void saveXperiaZ02Path(Context context, String path) {
        save(context, "xpzria02_wallpaper_background_path", path);
    }

    public static void saveXperiaZ03Path(Context context, String path) {
        save(context, "xpzria03_wallpaper_background_path", path);
    }

    /** Both images relative to WallpaperFileHelper.DIR. */
    public static void setWaterRippleWallpaper(Context context, String backgroundPath, String foregroundPath) {
        // Both keys are saved before the preview starts the service.
        save(context, "water_ripple_wallpaper_background_path", backgroundPath);
        save(context, "water_ripple_wallpaper_foreground_path", foregroundPath);
        setLiveWallpaper(context, WaterRippleWallpaperService.class);
    }

    public static void sortFiles(List<File> files) {
        // Orders by plain String comparison, which is case-sensitive and not numeric: 10.png sorts
        // before 2.png, and B.png before a.png.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
    }
}

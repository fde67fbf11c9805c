package com.welrovan.theme.store.livewallpaper;

import android.content.Context;
import android.os.Environment;

import launcher.mi.launcher.LauncherApplication;

import java.io.File;

/**
 * Maps a live wallpaper (its type and the name it was saved under) to the files its zip unpacks.
 * Every zip unpacks into its own folder LIVE_DIR/name under DIR. DIR is the root that the libGDX
 * scenes resolve Gdx.files.external() against (the app's external files folder), so a path
 * relative to DIR reaches the same file from both sides.
 */
public final class WallpaperFileHelper {

    public static final String DIR;
    static final String LIVE_DIR = ".ThemePlay/wallpaper/LiveWallpaper";

    static {
        Context context = LauncherApplication.getContext();
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        DIR = (dir != null ? dir : Environment.getExternalStorageDirectory()).getAbsolutePath();
    }

    private final String type;
    private final String data;

    public WallpaperFileHelper(String type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * One folder per saved name, e.g. data "rain" gives ".ThemePlay/wallpaper/LiveWallpaper/rain".
     */
    private String folder() {
        return LIVE_DIR + File.separator + data;
    }

    /**
     * Water ripple, particle and Xperia files are relative to DIR; the clock files are absolute.
     */
    public final String getFirstPath() {
        // A null type throws here. Any other type, "space" included, gets the bare relative
        // folder.
        switch (type) {
            case "bezier_clock":
                // For example, "particle" with "rain" gives
                // ".ThemePlay/wallpaper/LiveWallpaper/rain/background.jpg", while the clock types
                // put DIR in front.
                return DIR + File.separator + folder() + File.separator + "config.json";
            case "hypnotic_clock":
                return DIR + File.separator + folder() + File.separator + "background.jpg";
            case "type_water_ripple_wallpaper":
            case "particle":
            case "xperiaz01":
            case "xperiaz02":
            case "xperiaz03":
                return folder() + File.separator + "background.jpg";
            default:
                return folder();
        }
    }

    /** The water ripple's second image, relative to DIR. */
    public final String getSecondPath() {
        return folder() + File.separator + "foreground.jpg";
    }

    /** The space wallpaper's layer folder, absolute. */
    public final String getPath() {
        return DIR + File.separator + folder();
    }

    /** The name the space layers are saved under; WallpaperSetter.saveSpaceConfig turns it into getPath(). */
    public final String getDataPath() {
        return data;
    }
}

/*
 * Static helpers that read the platform version and device model, read flags from the default
 * shared preferences, and check, uninstall, launch or look up packages in the store. They also set
 * a raw resource as the system wallpaper, load a downloaded theme's PNG as a Drawable, convert dp
 * to pixels and read the navigation bar height. Intents started here carry FLAG_ACTIVITY_NEW_TASK
 * so a non-Activity context can start them.
 */
package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.io.File;
import java.io.InputStream;

/**
 * Device, package and unit helpers of the theme store.
 */
public final class DpUtils {

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Galaxy S8 / S8+ (models SM-G950x / SM-G955x). */
    public static boolean isS8Device(Context context) {
        String model = Build.MODEL;
        // Matching by prefix covers every model variant suffix; a null model counts as not an S8.
        return model != null && (model.startsWith("SM-G950") || model.startsWith("SM-G955"));
    }

    /** The user chose the S8 look in the launcher settings. */
    public static boolean isS8Mode(Context context) {
        // Reads the context's default shared preferences; an unset flag reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_s8_mode", false);
    }

    public static boolean isIosEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_ios_mode", false);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // maps to false.
        if (pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallPackage(Context context, String pkg) {
        // A device with no handler for the delete intent only logs the stack trace.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the package's page in the app store (or its web page). */
    public static void openStore(Context context, String pkg) {
        // The market scheme is tried first; when no app handles it, the same intent is retried
        // with the web URL, and if that also fails nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /** Starts the installed theme app, or opens its store page. */
    public static void openTheme(Context context, String pkg) {
        // The launch intent is null when the package is missing or has no launcher activity, and
        // then the store page is opened instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            openStore(context, pkg);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setWallpaper(Context context, Resources res, int resId) {
        InputStream in = null;
        try {
            in = res.openRawResource(resId);
            // Any failure to open or set the stream is only logged, and the finally block closes
            // the stream either way.
            WallpaperManager.getInstance(context).setStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Drawable "name".png of a downloaded (zip) theme's folder, or null. */
    public static Drawable loadZipThemeDrawable(String name, String themeFile) {
        // themeDir is joined without a separator, so it must end with one for this path to
        // resolve.
        File file = new File(FileUtils.themeDir + themeFile + File.separator + name + ".png");
        if (!file.exists()) {
            return null;
        }
        // Decodes at full size; an out-of-memory decode yields a null drawable, the same as a
        // missing file.
        Bitmap bitmap = BitmapUtils.decodeFile(file.getPath());
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static int toPx(Context context, float dp) {
        // The cast truncates: 5 dp at density 1.5 gives 7.5 and returns 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getNavigationBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A platform without that dimen gives id 0 and a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

/*
 * Static helpers for the launcher that start activities and the Play Store with fallbacks, build
 * launch intents and intent URIs, copy preset shortcuts into the launcher database, and cache the
 * app's version code and name. They also sort users by stored version and purchase state, set a
 * drawable resource as wallpaper, and decide whether a premium popup ad may show. Shared static
 * state (sVersionCode, sVersionName, TEST_PRIME, S_COUNT, abxFlag) lives for the process and is
 * not synchronized. setCurrentVersion writes "key_primary_version" through PrefHelper, while
 * isOldUser and isUpgradeUser read a key of that name from the default shared preferences.
 */
package launcher.mi.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.charging.util.EventTracker;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.lib.ch.ChargingVersionService;
import com.midelor.util.PrefHelper;
import com.garnolia.ad.AdManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import launcher.mi.ad.PopupAdTracker;
import launcher.mi.launcher.ItemInfo;
import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.LauncherApplication;
import launcher.mi.launcher.LauncherProvider;
import launcher.mi.launcher.R;
import launcher.mi.launcher.billing.PrimeController;

public final class AppUtil {

    /**
     * Counts calls to sendLauncherBroadcast; its check runs only once the count passes 2.
     */
    static int S_COUNT;
    /**
     * Tri-state cache for isTestPrime: -1 means not checked yet, 0 means no, 1 means yes.
     */
    private static int TEST_PRIME = -1;
    /**
     * Cleared after sendLauncherBroadcast runs its check, so the check happens at most once per
     * process.
     */
    public static boolean abxFlag = true;

    /**
     * -1 means not loaded; getVersionCode trusts only values above 0, so a code of 0 is queried
     * again on every call.
     */
    private static int sVersionCode = -1;
    /**
     * "unknown" doubles as the not-loaded marker, so a real name is cached but a failed lookup is
     * retried.
     */
    private static String sVersionName = "unknown";

    /**
     * Tries the intent as given first; any exception, such as starting from a non-activity context
     * without a new task, triggers one retry with FLAG_ACTIVITY_NEW_TASK added to the caller's
     * intent. Only an ActivityNotFoundException from the retry turns into false; other exceptions
     * from the retry propagate.
     */
    private static boolean MyStartActivity(Context context, Intent aIntent) {

        boolean flag = true;

        try {
            try {
                context.startActivity(aIntent);
            } catch (Exception ex) {

                aIntent = aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aIntent);

            }
        }
        catch (ActivityNotFoundException ex) {
            flag = false;

        }
        return flag;
    }

    /**
     * Writes each preset item to the database with container -100 at the item's own screen and
     * cell, binds all of them to the UI in one call, then sets "key_already_bind_shortcut". A null
     * launcher does nothing and sets no flag.
     */
    public static void bindCommonShortcut(Launcher launcher) {

        if (launcher != null) {
            ArrayList<ItemInfo> count_cmd = LauncherProvider.loadCommonShortcut(launcher);
            int len_cmd = count_cmd.size();
            for (int i = 0; i < len_cmd; i++) {
                launcher.getModelWriter().addItemToDatabase(count_cmd.get(i), -100L,
                           count_cmd.get(i).screenId, count_cmd.get(i).cellX, count_cmd.get(i).cellY);
            }
            launcher.bindItems(count_cmd, false);
            PrefHelper.getInstance(launcher).putBoolean(PrefHelper.getPrefsName(launcher), "key_already_bind_shortcut", true);

        }

    }

    /**
     * Same steps as bindCommonShortcut but with the favorites list; both methods set the same
     * "key_already_bind_shortcut" flag.
     */
    public static void bindFavoriteShortcut(Launcher launcher) {

        if (launcher != null) {
            ArrayList<ItemInfo> count_cmd = LauncherProvider.loadFavoritedShortcut(launcher);
            int len_cmd = count_cmd.size();
            for (int i = 0; i < len_cmd; i++) {
                launcher.getModelWriter().addItemToDatabase(count_cmd.get(i), -100L,
                        count_cmd.get(i).screenId, count_cmd.get(i).cellX, count_cmd.get(i).cellY);
            }
            launcher.bindItems(count_cmd, false);
            PrefHelper.getInstance(launcher).putBoolean(PrefHelper.getPrefsName(launcher), "key_already_bind_shortcut", true);
        }

    }

    public static String getAllAppsIntentURI(String packageName, String className) {

        if (packageName == null)
            return null;

        try {
            String intentUri = packageName + "://" + className + "/";
            Intent intent = Intent.parseUri(intentUri, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent.toUri(0);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Splits on ';' and skips empty pieces, so "a/b;;c/d" yields two names; an empty string yields
     * an empty list. An entry without '/' is added as null by unflattenFromString.
     */
    public static ArrayList<ComponentName> getComponentNameList(String inputStr) {
        ArrayList<ComponentName> componentNames = new ArrayList<ComponentName>();

        if (!inputStr.equals("")) {
            String[] componentNameStrings;
            if (inputStr == null)
                componentNameStrings = null;
            else
                componentNameStrings = inputStr.split(";");

            for (int i = 0; i < componentNameStrings.length; i++) {
                if (!componentNameStrings[i].equals("") && !componentNameStrings[i].equals(";"))
                    componentNames.add(ComponentName.unflattenFromString(componentNameStrings[i]));
            }

        }
        return componentNames;
    }

    /**
     * Explicit MAIN/LAUNCHER intent for the given component, flagged to start in a new task or
     * bring an existing one forward.
     */
    public static Intent getIntent(String packageName, String className) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launch.setComponent(new ComponentName(packageName, className));
        return launch;
    }

    /**
     * 输入pkg名和className获取Intent
     * @param packageName 包名
     * @param className 类名
     * @return Intent
     */
    public static Intent getIntentURI(String packageName, String className) {
        Intent intent = null;
        if (packageName == null ||
                className == null)
            return intent;

        try {
            String intentUri = packageName + "://" + className + "/";
            intent = Intent.parseUri(intentUri, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Any lookup failure is swallowed, leaving the -1 marker as the result.
     */
    private static int getVersionCode(Context context) {
        if (sVersionCode > 0)
            return sVersionCode;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                sVersionCode = info.versionCode;
            }
        } catch (Throwable t) {}

        return sVersionCode;
    }


    /**
     * A null versionName is normalized to "unknown", so callers never get null.
     */
    public static String getVersionName(Context context) {
        if (sVersionName != null && !sVersionName.equals("unknown"))
            return sVersionName;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                sVersionName = info.versionName;
            }
        } catch (Throwable t) {}

        if(sVersionName==null) sVersionName="unknown";
        return sVersionName;
    }

    public static void gotoGooglePlay(Context context, String pkgName) {

        String url = "market://details?id=" + pkgName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");

        boolean InstallSuc = MyStartActivity(context, intent);

        if (!InstallSuc) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName);
            intent.setData(uri);
            intent.setPackage(null);
            InstallSuc = MyStartActivity(context, intent);
        }

        if (!InstallSuc) {
            Toast.makeText(context, context.getString(R.string.message_no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception, including an unknown package, counts as not installed.
     */
    public static boolean isInstalledPackage(Context context, String pkgName) {
        boolean installed = false;

        try {
            context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {

        }

        return installed;
    }

    /**
     * True only for a stored version from 1 to 73 inclusive: 73 gives true, 74 false, and the
     * default -1 (never stored) false.
     */
    public static boolean isOldUser(Context context){
        boolean is = false;
        int oldVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
        if (oldVersion <= 73 && oldVersion > 0){
            is = true;
        }
        return is;
    }

    /**
     * Checks are short-circuited left to right, so the test-package lookup runs only when neither
     * a purchase nor a subscription is found.
     */
    public static boolean isPrimeUser(final Context context) {
        return PrimeController.isPurchased(context) || PrimeController.isSubscribed(context) || isTestPrime(context);
    }


    /**
     * True only when the test package is installed and signed with the same key as this app; the
     * result, including failure, is cached in TEST_PRIME for the process.
     */
    private static boolean isTestPrime(final Context context) {
        if(TEST_PRIME >= 0) {
            return TEST_PRIME > 0;
        }

        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("launcher.prime" + ".test",
                    PackageManager.GET_ACTIVITIES);
            installed = pm.checkSignatures(context.getPackageName(), "launcher.prime" + ".test")
                    == PackageManager.SIGNATURE_MATCH;
            TEST_PRIME = installed ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
            TEST_PRIME = 0;
        }
        return  installed;
    }

    /**
     * Like isOldUser but with an exclusive upper bound: 72 gives true, 73 false.
     */
    public static boolean isUpgradeUser(Context context){
        boolean is = false;
        int oldVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
        if (oldVersion < 73 && oldVersion > 0){
            is = true;
        }
        return is;
    }

    /**
     * Does nothing when the package has no launch intent; exceptions from startActivity are not
     * caught here.
     */
    public static void openPackage(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launch != null) {
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }


    /**
     * Start failures, such as an unknown component, are silently ignored.
     */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        Intent launch = getIntent(packageName, className);
        try {
            context.startActivity(launch);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the current version code (-1 if the lookup failed) together with the current time,
     * written with commit.
     */
    public static void setCurrentVersion(Context context) {

        int versionCode = getVersionCode(context);

        PrefHelper.getInstance(context).putInt(PrefHelper.getPrefsName(context),
                "key_primary_version", versionCode)
                .putLong(PrefHelper.getPrefsName(context),
                        "key_update_version_install_time", System.currentTimeMillis())
                .commit(PrefHelper.getPrefsName(context));
    }

    /**
     * A resId of 0 or an undecodable resource leaves the wallpaper unchanged. Otherwise the bitmap
     * is scaled to the real screen size, applied, and the saved dimensions are broadcast; errors
     * in that step are only logged.
     */
    public static void setWallpaperByResId(Context context, Resources res, int resId) {
        if (resId == 0) {
            return;
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId);
        } catch (Exception e) {
            bitmap = null;
        }

        if (bitmap != null) {
            try {
                Resources resources = context.getResources();
                PointF dims = WallpaperUtils.getRealScreenSize((WindowManager)context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE));

                Bitmap final_bitmap = WallpaperUtils.scaleBitmapToFit(bitmap, dims, null);

                WallpaperUtils.setWallpaper(context, final_bitmap, dims);
                WallpaperUtils.sendSaveDimensionBroadcast(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gates run in order and each runs only if all earlier ones passed: portrait or square
     * orientation, not a prime user, the remote popup setting enabling this position ("setting"
     * and "sidebar" by name, others by "pro"), shouldShowProPopupAd, a ctr value other than "0",
     * and finally a successful ad request. The ad is therefore requested only after every cheaper
     * check passes, and true means one was available.
     */
    public static boolean showPremiumDialog(Context context, String pPosition){
        int orientation = context.getResources().getConfiguration().orientation;
        boolean is = orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (is) {
            is = !AppUtil.isPrimeUser(context);
        }
        if (is) {
            String show = ChargingVersionService.getPopupWhichEnable(LauncherApplication.getContext());
            if(TextUtils.equals(pPosition, "setting") || TextUtils.equals(pPosition, "sidebar")) {
                is = show.contains(pPosition);
            } else {
                is = show.contains("pro");
            }
        }
        if (is) {
            is = ChargingVersionService.shouldShowProPopupAd(context);
        }
        if (is) {
            is = !TextUtils.equals(ChargingVersionService.getPopupAdCtr(context), "0");
        }
        if (is) {
            boolean hasLoadedProPopupAd = AdManager.getInstance(context).requestAd(context, pPosition);
            // the popup is only shown when an ad is available
            is = hasLoadedProPopupAd;
            //toolbox popads
            String event = "";
            if (TextUtils.equals(pPosition, "toolbox")) {
                event = "new_ad_toolbox_show_p";
                String withType;
                if (hasLoadedProPopupAd){
                    withType = "has";
                } else {
                    // Labels why no ad loaded: "no_reqbutnotfill" when the manager reports a valid
                    // ad for the position, otherwise "no_becausenoreq".
                    withType = AdManager.getInstance(context).hasValidAd(pPosition) ? "no_reqbutnotfill" : "no_becausenoreq";
                }
                EventTracker.logEventWithType(context, "tool_box_show_ad_has_no_p", withType);
            } else if (TextUtils.equals(pPosition, "setting")){
                event = "new_ad_setting_show_p";
            }

            String action = "";
            if (hasLoadedProPopupAd) {
                action = "first_has";
            }

            // Logged only for "toolbox" or "setting" and only when an ad loaded, since action
            // stays empty otherwise.
            if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(action)){
                EventTracker.logEventWithType(context, event, action);
            }
        }


        //popup count
        if (is) {
            // Counts a shown popup per position; the "ad_popup" event is skipped for an empty
            // position.
            PopupAdTracker.logShown(context, pPosition);

            if (!TextUtils.isEmpty(pPosition)) {
                EventTracker.logEventWithType(context, "ad_popup", pPosition);
            }
        }

        return is;
    }

    /**
     * Opens the system screen that lists all installed applications.
     * @param context
     */
    public static void startApplicationManagerActivity(Context context) {
        Intent intent = null;
        // Xiaomi
        if (TextUtils.equals("Xiaomi", android.os.Build.BRAND)){
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.applications.ManageApplicationsActivity");
            intent.setComponent(comp);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfos =  pm.queryIntentActivities(intent, 0);
            boolean hasSetting = resInfos != null && resInfos.size() > 0;
            if (!hasSetting){
                intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            }

        } else {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        }
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * From the third call on, while abxFlag is set, normalizes the package name by removing dots,
     * reversing it and dropping the first 5 characters when longer than 5, then compares it
     * against a fixed set of prefixes. When none match, it logs the package name and sends the
     * broadcast. abxFlag is cleared either way, so this runs at most once per process.
     */
    public static void sendLauncherBroadcast(Activity activity) {
        S_COUNT++;
        if (S_COUNT > 2 && abxFlag) {
            String packagename = activity.getPackageName();

            String temp = packagename.replace(".", "");
            String temp1 = new StringBuffer(temp).reverse().toString();
            if (temp1.length() > 5) {
                temp1 = temp1.substring(5);
            }
            if (!temp1.startsWith("ualeiprehcnual") && !temp1.startsWith("ualimrehcnual") &&
                    !temp1.startsWith("uald3drehcnual") && !temp1.startsWith("ual01etonrehcnual")) {
                EventTracker.logEventWithType(activity, "launcher_apk_name_para", packagename);
                Intent blaunch = new Intent("launcher.mi.launcher.broadcast.action_b_launcher");
                activity.sendBroadcast(blaunch);
            }
            abxFlag = false;
        }
    }

}

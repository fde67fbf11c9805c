/*
 * Reads the MIUI version and checks whether an app-op is allowed for this app, both through
 * reflection. Failures become a fixed result rather than an exception: -1 for the version and
 * false for the op check.
 */
package rounded.corners.roundcorner.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class MiuiUtil {
    public static int getMiuiVersion() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (version == null) {
            return -1;
        }
        try {
            // Drops the first character before parsing, so a value like "V12" gives 12. Anything
            // non-numeric after it returns -1.
            return Integer.parseInt(version.substring(1));
        } catch (Exception e) {
            Log.e("MiuiUtil", "get miui version code error, version : " + version);
            Log.e("MiuiUtil", Log.getStackTraceString(e));
            return -1;
        }
    }

    // reads a system property via reflection; null when missing or empty
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties.get is static, so invoke gets a null receiver.
            String value = (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isFloatWindowAllowed(Context context) {
        // Before API 19 there is no AppOpsManager check, so the answer is true.
        if (Build.VERSION.SDK_INT >= 19) {
            return checkOpAllowed(context);
        }
        return true;
    }

    @TargetApi(19)
    private static boolean checkOpAllowed(Context context) {
        boolean allowed = true;
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // Asks for the op's mode for the calling UID and this package. Only MODE_ALLOWED
            // counts as allowed, and a reflection failure gives false.
            if (((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{24, Binder.getCallingUid(), context.getPackageName()})).intValue() != AppOpsManager.MODE_ALLOWED) {
                allowed = false;
            }
            return allowed;
        } catch (Exception e) {
            Log.e("MiuiUtil", Log.getStackTraceString(e));
            return false;
        }
    }
}

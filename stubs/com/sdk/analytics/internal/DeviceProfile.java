// Stand-in for the analytics SDK's device profile: the model and SDK level of this device.
package com.sdk.analytics.internal;

import android.content.Context;
import android.os.Build;

public class DeviceProfile {
    private static String info;
    private static int code;

    public static void load(Context context) {
        info = Build.MANUFACTURER + " " + Build.MODEL;
        code = Build.VERSION.SDK_INT;
    }

    public static String getInfo() {
        return info;
    }

    public static int getCode() {
        return code;
    }
}

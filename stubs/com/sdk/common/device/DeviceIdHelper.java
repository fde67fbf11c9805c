// Stand-in for the analytics SDK's device-id helper: answers the ANDROID_ID of this device.
package com.sdk.common.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

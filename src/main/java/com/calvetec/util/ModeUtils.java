/*
 * Builds the four power modes as ModeInfo objects, each holding a ModeContentInfo made by content.
 * It also reads and saves the user's mode in the battery_pref preferences and writes a mode's
 * settings to the device. applyMode works in two stages. The system settings share one try block
 * that falls back to opening the write-settings grant screen, while Wi-Fi, Bluetooth and sync each
 * have their own try, so one refusal does not stop the rest. Only SecurityException is caught in
 * each stage.
 */
package com.calvetec.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.calvetec.battery.R;
import com.calvetec.mode.BrightnessLevel;
import com.calvetec.mode.ModeContentInfo;
import com.calvetec.mode.ModeInfo;
import com.calvetec.mode.TimeoutOption;
import com.calvetec.prefs.ModePreferences;

/**
 * The power modes: three presets and the user's own mode (id -1004, kept in "battery_pref"),
 * and applying a mode's settings to the device as far as Android lets an app.
 */
public final class ModeUtils {
    static final int CUSTOM_MODE_ID = -1004;

    public static ModeInfo getFirstPresetMode(Context context) {
        ModeInfo mode = new ModeInfo(-1001, R.drawable.mode_icon_first,
                context.getString(R.string.mode_first_name), context.getString(R.string.mode_first_desc));
        // content takes brightness, timeout, vibrate, Wi-Fi, Bluetooth, sync and haptic in that
        // order, so this preset is 10 percent, 15 seconds and everything off.
        mode.setContent(content(BrightnessLevel.PERCENT_10, TimeoutOption.SEC_15,
                false, false, false, false, false));
        return mode;
    }

    public static ModeInfo getSecondPresetMode(Context context) {
        ModeInfo mode = new ModeInfo(-1002, R.drawable.mode_icon_second,
                context.getString(R.string.mode_second_name), context.getString(R.string.mode_second_desc));
        // 5 percent and 15 seconds, with only vibrate on.
        mode.setContent(content(BrightnessLevel.PERCENT_5, TimeoutOption.SEC_15,
                true, false, false, false, false));
        return mode;
    }

    public static ModeInfo getThirdPresetMode(Context context) {
        ModeInfo mode = new ModeInfo(-1003, R.drawable.mode_icon_third,
                context.getString(R.string.mode_third_name), context.getString(R.string.mode_third_desc));
        // Automatic brightness and one minute, with everything but Bluetooth on.
        mode.setContent(content(BrightnessLevel.AUTO, TimeoutOption.MIN_01,
                true, true, false, true, true));
        return mode;
    }

    /**
     * The user's mode: its saved name and settings, or the defaults before it was first saved.
     */
    public static ModeInfo getCustomMode(Context context, boolean firstTime) {
        SharedPreferences sp = context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        String name = sp.getString("custom_mode_name", "");
        // A missing or blank saved name, such as one of spaces only, falls back to the string
        // resource.
        if (name.trim().length() == 0) {
            name = context.getString(R.string.mode_custom_name);
        }
        ModeInfo mode = new ModeInfo(CUSTOM_MODE_ID, R.drawable.mode_icon_custom,
                name, context.getString(R.string.mode_custom_desc));
        // firstTime returns fixed defaults without reading any saved key.
        if (firstTime) {
            mode.setContent(content(BrightnessLevel.PERCENT_50, TimeoutOption.SEC_30,
                    true, true, false, true, true));
        } else {
            // Brightness is stored as an int percent and the timeout as long milliseconds, and
            // both are mapped back to enum values; the keys read here must match the ones
            // ModePreferences writes.
            mode.setContent(content(brightnessOf(sp.getInt("screen_brightness", 50)),
                    timeoutOf(sp.getLong("screen_timeout", TimeoutOption.SEC_30.getMillis())),
                    sp.getBoolean("is_vibrate", true), sp.getBoolean("is_wifi_on", true),
                    sp.getBoolean("is_bluetooth_on", false), sp.getBoolean("is_sync_on", true),
                    sp.getBoolean("is_haptic_feedback_on", true)));
        }
        return mode;
    }

    /** Stores the settings of the user's mode; from then on the saved ones are listed. */
    public static void saveContent(ModeContentInfo content, SharedPreferences.Editor editor) {
        ModePreferences.saveScreenBrightness(editor, content.getScreenBrightness());
        ModePreferences.saveScreenTimeout(editor, content.getScreenTimeout());
        ModePreferences.saveVibrate(editor, content.isVibrate());
        ModePreferences.saveWifi(editor, content.isWifi());
        ModePreferences.saveBluetooth(editor, content.isBluetooth());
        ModePreferences.saveSync(editor, content.isSync());
        ModePreferences.saveHapticFeedback(editor, content.isHapticFeedback());
        // The flag goes onto the same editor, and commit writes the editor's pending edits
        // synchronously rather than later.
        editor.putBoolean("is_first_enter_mode", false).commit();
    }

    /**
     * Sets brightness, screen timeout, vibrate and haptic feedback (system settings, which need
     * the "modify system settings" grant: without it that screen is opened), then Wi-Fi,
     * Bluetooth and auto sync.
     */
    public static void applyMode(Context context, ModeContentInfo content) {
        ContentResolver resolver = context.getContentResolver();
        // A SecurityException on any write skips the writes after it in this block, so without the
        // grant the first brightness write fails and none of these settings change.
        try {
            BrightnessLevel brightness = content.getScreenBrightness();
            if (brightness == BrightnessLevel.AUTO) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Percent is scaled to the 0 to 255 range with integer division: 10 percent gives
                // 2550 / 100 = 25, and 5 percent gives 12.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                        brightness.getPercent() * 255 / 100);
            }
            // The long millisecond value is narrowed to int because the setting is stored as an
            // int.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT,
                    (int) content.getScreenTimeout().getMillis());
            Settings.System.putInt(resolver, Settings.System.VIBRATE_WHEN_RINGING,
                    content.isVibrate() ? 1 : 0);
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED,
                    content.isHapticFeedback() ? 1 : 0);
        } catch (SecurityException e) {
            // The package Uri opens this app's own entry on the grant screen, and the new-task
            // flag is needed because context need not be an activity.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
                // no such settings screen
            }
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                wifi.setWifiEnabled(content.isWifi());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            // A null adapter, as on a device without Bluetooth, leaves that setting untouched; the
            // Wi-Fi check above works the same way.
            if (bluetooth != null) {
                if (content.isBluetooth()) {
                    bluetooth.enable();
                } else {
                    bluetooth.disable();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            // This switches automatic sync for all accounts at once.
            ContentResolver.setMasterSyncAutomatically(content.isSync());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static ModeContentInfo content(BrightnessLevel brightness, TimeoutOption timeout,
            boolean vibrate, boolean wifi, boolean bluetooth, boolean sync, boolean haptic) {
        ModeContentInfo content = new ModeContentInfo();
        content.setScreenBrightness(brightness);
        content.setScreenTimeout(timeout);
        content.setVibrate(vibrate);
        content.setWifi(wifi);
        content.setBluetooth(bluetooth);
        content.setSync(sync);
        content.setHapticFeedback(haptic);
        return content;
    }

    /**
     * Needs an exact percent match; a saved value that matches no level falls back to PERCENT_50.
     */
    private static BrightnessLevel brightnessOf(int percent) {
        for (BrightnessLevel level : BrightnessLevel.values()) {
            if (level.getPercent() == percent) {
                return level;
            }
        }
        return BrightnessLevel.PERCENT_50;
    }

    /**
     * Timeouts work the same way: an unmatched millisecond value falls back to SEC_30.
     */
    private static TimeoutOption timeoutOf(long millis) {
        for (TimeoutOption option : TimeoutOption.values()) {
            if (option.getMillis() == millis) {
                return option;
            }
        }
        return TimeoutOption.SEC_30;
    }
}

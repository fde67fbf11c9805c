/*
 * Drives the power-mode screens under Robolectric. User-mode fields are seeded into the
 * battery_pref preferences, the mode list is opened from BatteryActivity, and a preset is applied
 * through its confirm dialog. The test then checks the system settings, radios, sync, the stored
 * selection and the toast. The editor activity is exercised separately: it is filled in and saved,
 * and it is reopened while an earlier instance is stopped. ModeUtils and TimeoutOption are checked
 * directly for the name fallback and millisecond timeouts.
 */
package com.calvetec.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.ModeEditActivity;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.mode.ModeInfo;
import com.calvetec.mode.TimeoutOption;
import com.calvetec.util.ModeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Power modes: the list, applying a mode, editing the user's mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class ModeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is the preferences file the app reads and writes; tests seed it with commit, so the
     * values are written synchronously before any screen starts.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
    }

    /**
     * Opens the list through the grid helper shared with BatteryScreensTest and waits for the
     * fragment, then idles the main looper so the adapter has bound its rows before the
     * RecyclerView is returned.
     */
    private RecyclerView openModeList(BatteryActivity activity) throws Exception {
        BatteryScreensTest.tapGrid(activity, 3);
        ModeListFragment list = BatteryScreensTest.waitFor(activity, ModeListFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getView().findViewById(R.id.aS);
    }

    @Test
    public void savedModeIsListedAndApplyingAPresetSetsTheDevice() throws Exception {
        prefs().edit().putBoolean("is_first_enter_mode", false).putString("custom_mode_name", "Night")
                .putLong("screen_timeout", TimeoutOption.MIN_10.getMillis()).commit();
        BatteryActivity activity = BatteryScreensTest.start(app, 50);
        RecyclerView list = openModeList(activity);
        // There are four rows, and the saved user mode comes last, at position 3, under its stored
        // name.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Night", BatteryScreensTest.text(list.findViewHolderForAdapterPosition(3).itemView, R.id.item_title));
        // The stored millisecond timeout is read back as the MIN_10 option, so the long maps back
        // to its enum value.
        assertEquals(TimeoutOption.MIN_10, ModeUtils.getCustomMode(app, false).getContent().getScreenTimeout());

        // the first preset: 10% brightness, 15 s timeout, radios and sync off
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi and Bluetooth are switched on first, so finding them off afterwards proves the
        // preset turned them off.
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BatteryScreensTest.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the row only opens the dialog; the button R.id.bl inside it applies the mode.
        BatteryScreensTest.tap(ApplyModeDialog.getInstance().getDialog().findViewById(R.id.bl));

        ContentResolver resolver = app.getContentResolver();
        // Reads without a default throw if the setting was never written, which is why the test
        // declares throws Exception; 25 is 10% of the 0 to 255 brightness scale with the fraction
        // dropped.
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // The applied preset's id is remembered as the selection, and its row's check box is
        // ticked, as checked next.
        assertEquals(-1001, prefs().getInt("selected_mode_id", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("applied"));
        CheckBox first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_check);
        assertTrue(first.isChecked());
    }

    @Test
    public void editingTheUserModeSavesAppliesAndRenamesIt() {
        ModeInfo mode = ModeUtils.getCustomMode(app, true);
        ModeEditActivity activity = Robolectric.buildActivity(ModeEditActivity.class,
                ModeEditActivity.createIntent(app, mode)).setup().get();
        ((EditText) activity.findViewById(R.id.V)).setText("Work");
        ((CheckBox) activity.findViewById(R.id.bg)).setChecked(false); // Wi-Fi box
        // Clicking R.id.r saves, and idling the main looper runs whatever the save posted before
        // the assertions.
        activity.findViewById(R.id.r).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Saving also applies the edited mode: its id becomes the selection, the unchecked Wi-Fi
        // box is stored as false, and the device timeout is written.
        assertEquals(-1004, prefs().getInt("selected_mode_id", 0));
        assertFalse(prefs().getBoolean("is_wifi_on", true));
        // This read has a default of 0, so a missing setting fails the comparison instead of
        // throwing.
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        ModeInfo listed = ModeUtils.getCustomMode(app, false);
        assertEquals("Work", listed.getModeName());
        assertFalse(listed.getContent().isWifi());
    }

    @Test
    public void editorOpensAgainWhileTheFirstOneIsStopped() {
        ModeInfo mode = ModeUtils.getCustomMode(app, true);
        // The first editor is left stopped with saved state but not destroyed, so two instances
        // exist at once.
        Robolectric.buildActivity(ModeEditActivity.class, ModeEditActivity.createIntent(app, mode))
                .setup().pause().saveInstanceState(new Bundle()).stop();
        // The rename happens after the first editor was built, and the second editor must show it,
        // so each editor takes its fields from its own intent.
        mode.setModeName("Trip");
        ModeEditActivity second = Robolectric.buildActivity(ModeEditActivity.class,
                ModeEditActivity.createIntent(app, mode)).setup().get();
        assertEquals("Trip", ((EditText) second.findViewById(R.id.V)).getText().toString());
    }

    @Test
    public void emptyNameFallsBackAndTimeoutsAreMilliseconds() {
        prefs().edit().putString("custom_mode_name", "  ").commit();
        // A name made only of spaces counts as empty and reads back as the default name.
        assertEquals("My mode", ModeUtils.getCustomMode(app, false).getModeName());
        // Options report milliseconds: 15 s is 15000, and 30 min is 30 × 60 × 1000 = 1800000.
        assertEquals(15000L, TimeoutOption.SEC_15.getMillis());
        assertEquals(1800000L, TimeoutOption.MIN_30.getMillis());
    }
}

/*
 * Tests ThemePicker against an icon pack registered in Robolectric's package manager shadow. show
 * lists installed packs in an AlertDialog, and clicking an item passes a ThemeInfo to the
 * callback. installIconPack is public so that other tests, such as MineTabActivityTest, can
 * register the same pack.
 */
package com.welrovan.theme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {

    /** Installs an icon pack: an activity answering MAIN + com.fede.launcher.THEME_ICONPACK. */
    public static void installIconPack(Activity activity, String pkg) throws Exception {
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".IconPack");
        // The shadow attaches an intent filter only to an activity it already knows, so the
        // component is added first.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("com.fede.launcher.THEME_ICONPACK");
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void listsInstalledIconPackAndReturnsTheChosenOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installIconPack(activity, "org.example.iconpack");
        // A one-element array lets the lambda store its argument, because captured locals must be
        // effectively final.
        final Object[] chosen = new Object[1];
        ThemePicker picker = new ThemePicker();
        picker.enable();
        picker.show(activity, themeinfo -> chosen[0] = themeinfo);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The list holds exactly one entry, the pack installed above.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Idling the main looper lets the work posted by the click reach the callback.
        ShadowLooper.idleMainLooper();
        assertEquals("org.example.iconpack", ((ThemeInfo) chosen[0]).getPackageName());
    }
}

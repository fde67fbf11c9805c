/*
 * Tests the launcher's preference facade, SettingsProvider, on a fresh Robolectric application. It
 * checks the values its getters return when nothing is stored, setters and getters in pairs, and
 * hiding an app removing its shortcut from the launcher database. It also checks stored shape
 * names choosing an AdaptiveIconShape and finding the notification listener in the secure settings
 * list.
 */
package launcher.mi.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.mi.launcher.ItemInfo;
import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.LauncherModel;
import launcher.mi.launcher.ModelWriter;
import launcher.mi.launcher.icon.AdaptiveIconShape;
import launcher.mi.launcher.notification.NotificationListener;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
    /**
     * Robolectric gives each test a new application with empty preferences, which the defaults
     * test relies on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaults() {
        // Gesture actions come back as ints; when unset, two-fingers-up gives 1 and desktop
        // double-tap gives 15.
        assertEquals(1, SettingsProvider.getGestureTwoFingersUp(app));
        assertEquals(15, SettingsProvider.getGestureDesktopDoubleTap(app));
        assertTrue(SettingsProvider.getTwoFingersUpDownOn(app));
        assertTrue(SettingsProvider.getSwiperGestureOn(app));
        assertFalse(SettingsProvider.getPinchGestureOn(app));
        assertTrue(SettingsProvider.getPrefHideAppsIsSystemWide(app));
        assertTrue(SettingsProvider.isFirstTimeUseClean(app));
        assertTrue(SettingsProvider.isBadgeStyleDot(app));
        assertEquals(0xFFFE0000, SettingsProvider.getBadgeColor(app));
        assertNull(SettingsProvider.getGestureAppsPkg(app, "pref_gesture_swipe_up_string"));
        // An unset gesture shortcut falls back to the URI string of an intent for the Launcher
        // activity, made with flags 0.
        assertEquals(new Intent(app, Launcher.class).toUri(0), SettingsProvider.getShortcutIntent(app, "pref_gesture_pinch_in"));
        // assertSame means the unset shape must be the sNone instance itself, not an equal copy.
        assertSame(AdaptiveIconShape.sNone, SettingsProvider.getIconShape());
        assertFalse(SettingsProvider.isNotificationListenerServiceEnabled(app));
    }

    @Test
    public void eachGetterReadsWhatItsSetterWrote() {
        // Actions are written as strings; storing 0 for two-fingers-up turns the two-finger
        // up/down switch off, so that switch follows the stored action.
        SettingsProvider.setGestureAction(app, "pref_gesture_two_fingers_up", "0");
        SettingsProvider.setGestureAction(app, "pref_gesture_pinch_out", "7");
        assertFalse(SettingsProvider.getTwoFingersUpDownOn(app));
        assertEquals(7, SettingsProvider.getGesturePinchOut(app));
        SettingsProvider.setGestureAppsPkg(app, "com.example.mail", "pref_gesture_pinch_in_string");
        SettingsProvider.setGestureAppsPkg(app, "com.example.clock", "pref_gesture_two_fingers_rotate_cw_string");
        assertEquals("com.example.mail", SettingsProvider.getGestureAppsPkg(app, "pref_gesture_pinch_in_string"));
        assertEquals("com.example.clock", SettingsProvider.getGestureAppsPkg(app, "pref_gesture_two_fingers_rotate_cw_string"));
        SettingsProvider.setShortcutIntent(app, "pref_gesture_swipe_up", "#Intent;action=x;end");
        assertEquals("#Intent;action=x;end", SettingsProvider.getShortcutIntent(app, "pref_gesture_swipe_up"));
        // Takes no value: it records that first use is done, so the flag then reads false.
        SettingsProvider.setFirstTimeUseClean(app);
        assertFalse(SettingsProvider.isFirstTimeUseClean(app));
        SettingsProvider.setBadgeColor(app, 0xFF00FF00);
        SettingsProvider.setBadgeSize(app, 3);
        SettingsProvider.setShowBadgeApps(app, "com.example.mail;");
        assertEquals(0xFF00FF00, SettingsProvider.getBadgeColor(app));
        assertEquals(3, SettingsProvider.getBadgeSize(app));
        assertEquals("com.example.mail;", SettingsProvider.getShowBadgeApps(app));
        SettingsProvider.setCommonPrivateFolderApps(app, "com.example.bank;");
        assertEquals("com.example.bank;", SettingsProvider.getCommonPrivateFolderApps(app));
        SettingsProvider.setPrefHideAppsIsRestart(app, true);
        SettingsProvider.setDrawerHideAppsIsShowing(app, true);
        assertTrue(SettingsProvider.getPrefHideAppsIsRestart(app));
        assertTrue(SettingsProvider.getDrawerHideAppsIsShowing(app));
        SettingsProvider.putFloat(app, "icon_scale", 0.8f);
        assertEquals(0.8f, SettingsProvider.getFloatCustomDefault(app, "icon_scale"), 0f);
        // Each call adds one to the open count, so two calls from zero give 2.
        SettingsProvider.setOpenLauncherCount(app);
        SettingsProvider.setOpenLauncherCount(app);
        assertEquals(2, SettingsProvider.getOpenLauncherCount(app));
    }

    @Test
    public void hidingAnAppSavesItAndRemovesItsShortcut() {
        ItemInfo item = new ItemInfo();
        item.title = "Game";
        item.intent = new Intent().setClassName("com.example.game", "com.example.game.Main");
        // Writes a shortcut for com.example.game through ModelWriter so there is a row for hiding
        // to remove.
        new ModelWriter(app).addItemToDatabase(item, -100L, 0, 0, 0);
        // Counted after the insert, so the check below is relative to whatever the database
        // already holds.
        int before = LauncherModel.loadItems(app).size();

        // Saving the hidden list stores it and also deletes the game's shortcut, so one item fewer
        // loads.
        SettingsProvider.setHideAppsPkg(app, "com.example.game;");
        assertEquals("com.example.game;", SettingsProvider.getHideAppsPkg(app));
        assertEquals(before - 1, LauncherModel.loadItems(app).size());
    }

    @Test
    public void iconShapeNamesMapToShapes() {
        // Parallel arrays: each stored name must give the shape at the same index, and star gives
        // sNone.
        String[] names = {"square", "circle", "squircle", "round_square", "teardrop", "mi_square", "star"};
        AdaptiveIconShape[] shapes = {AdaptiveIconShape.SQUARE, AdaptiveIconShape.CIRCLE, AdaptiveIconShape.SQUIRCLE,
                AdaptiveIconShape.ROUNDED_SQUARE, AdaptiveIconShape.TEARDROP, AdaptiveIconShape.MI_SHAPE, AdaptiveIconShape.sNone};
        for (int i = 0; i < names.length; i++) {
            SettingsProvider.putString(app, "internal_icon_shape", names[i]);
            // The name is the failure message, so a failing case names itself.
            assertSame(names[i], shapes[i], SettingsProvider.getIconShape());
        }
        SettingsProvider.putString(app, "internal_icon_shape", "circle");
        // With use_icon_shape false, even a valid stored name such as circle gives sNone.
        SettingsProvider.putBoolean(app, "use_icon_shape", false);
        assertSame(AdaptiveIconShape.sNone, SettingsProvider.getIconShape());
    }

    @Test
    public void notificationListenerIsFoundInTheEnabledListeners() {
        // The secure setting is a colon-separated list of component names; the launcher's listener
        // is the second entry, so the check must look past the first.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/.L:launcher.mi.launcher/" + NotificationListener.class.getName());
        assertTrue(SettingsProvider.isNotificationListenerServiceEnabled(app));
    }
}

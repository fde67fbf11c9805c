/*
 * Builds Launcher through Robolectric. A first start binds one workspace view per shipped shortcut
 * from LauncherProvider and stores them through LauncherModel, and a second start adds none.
 * Tapping the Settings shortcut starts the system settings. removeShortcutByHideSystemWide deletes
 * a stored shortcut whose component is named in its list.
 */
package launcher.mi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstStartBindsShippedShortcutsOnceAndATapStartsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The shipped total is the common plus the favorited shortcuts; the check below rules out
        // zero, which would let the count asserts pass trivially.
        int shipped = LauncherProvider.loadCommonShortcut(app).size()
                + LauncherProvider.loadFavoritedShortcut(app).size();
        assertTrue(shipped > 0);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ViewGroup workspace = launcher.findViewById(R.id.workspace);
        assertEquals(shipped, workspace.getChildCount());
        assertEquals(shipped, LauncherModel.loadItems(app).size());

        // The first bound child is the Settings shortcut, shown as a TextView.
        TextView settings = (TextView) workspace.getChildAt(0);
        assertEquals("Settings", settings.getText().toString());
        settings.performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());

        // A second Launcher on the same database must find the stored items and not add them
        // again.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(shipped, LauncherModel.loadItems(app).size());
        assertEquals(shipped, ((ViewGroup) again.findViewById(R.id.workspace)).getChildCount());
    }

    @Test
    public void hidingAnAppSystemWideRemovesItsShortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        // Setup runs the first start, so the shipped shortcuts are in place before counting.
        Robolectric.buildActivity(Launcher.class).setup();
        int before = LauncherModel.loadItems(app).size();
        ItemInfo item = new ItemInfo();
        item.title = "Other";
        item.intent = new Intent().setClassName("com.other.app", "com.other.app.Main");
        // Stores one more shortcut, for another app, directly through ModelWriter.
        new ModelWriter(app).addItemToDatabase(item, -100L, 0, 1, 0);
        assertEquals(before + 1, LauncherModel.loadItems(app).size());

        // The list holds ";"-separated entries, and com.other.app/com.other.app.Main matches the
        // added shortcut's component, so only that one row goes.
        LauncherModel.removeShortcutByHideSystemWide(app, "com.x;com.other.app/com.other.app.Main;");
        assertEquals(before, LauncherModel.loadItems(app).size());
    }
}

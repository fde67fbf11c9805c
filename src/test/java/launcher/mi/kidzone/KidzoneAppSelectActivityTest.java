/*
 * Runs KidzoneAppSelectActivity against Robolectric's package manager and the "Kids_Zone" shared
 * preferences. It checks that a tapped launcher app is saved as a semicolon-ended package list
 * when OK is pressed. It also checks that activity results with the request and result codes used
 * here leave a stored list unchanged.
 */
package launcher.mi.kidzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class KidzoneAppSelectActivityTest {

    /**
     * Opens the same preferences file the activity writes, so the asserts read what it stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void checkedAppsAreSavedToTheKidsZone() {
        // Registers a MAIN/LAUNCHER activity so the activity's app query returns the game.
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        pm.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, filter);

        KidzoneAppSelectActivity activity = Robolectric.buildActivity(KidzoneAppSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.kidzone_app_list);
        // Measuring and laying out the ListView creates its child rows, so getChildAt below
        // returns a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Two launcher entries are listed, the registered game among them.
        assertEquals(2, list.getAdapter().getCount());
        int row = 0;
        // Finds the game's row by package instead of relying on the list order.
        while (!((ResolveInfo) list.getAdapter().getItem(row)).activityInfo.packageName.equals("com.example.game")) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        // Binding a fresh row view reads the adapter's state, so a checked box shows the click was
        // recorded there.
        View bound = list.getAdapter().getView(row, null, list);
        assertTrue(((CheckBox) bound.findViewById(R.id.kidzone_app_check)).isChecked());

        activity.findViewById(R.id.kidzone_app_ok).performClick();
        // Each chosen package is followed by ";".
        assertEquals("com.example.game;", prefs().getString("key_applist_selected", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledResultKeepsTheStoredChoice() {
        // commit writes the value synchronously, before the activity starts.
        prefs().edit().putString("key_applist_selected", "com.example.game;").commit();
        KidzoneAppSelectActivity activity = Robolectric.buildActivity(KidzoneAppSelectActivity.class).setup().get();
        // Neither a cancelled result on request 70 nor an OK result on request 71 replaces the
        // stored list.
        activity.onActivityResult(70, Activity.RESULT_CANCELED, new Intent().putExtra("intent_key_apps", "x;"));
        activity.onActivityResult(71, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", "y;"));
        assertEquals("com.example.game;", prefs().getString("key_applist_selected", null));
    }
}

/*
 * Tests the rounded-corner settings screen and its overlay under Robolectric. Each test starts
 * from a new CornerManager with a stored radius of 20, a red colour and a corner selection. It
 * then drives the enable switch, the style grid and screen broadcasts. Checks cover the overlay
 * window, the CornerView's radius, colour, style and corners, the saved preferences and the
 * permission request when overlays are not allowed.
 */
package rounded.corners.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RoundCornerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Nulls the static singleton by reflection so getInstance builds a manager for this test;
        // otherwise one from an earlier test would carry over.
        Field instance = CornerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // The selection string holds one comma-terminated flag per corner, expected to parse to
        // true, false, true, false.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_corner_radius", 20)
                .putInt("pref_corner_color", Color.RED).putString("pref_corner_selected", "true,false,true,false,").commit();
    }

    private RoundCornerActivity open() {
        RoundCornerActivity activity = Robolectric.buildActivity(RoundCornerActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.style_grid);
        // Measured and laid out by hand at 1080 px wide and 400 px high so the grid creates the
        // child cells that the tests click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1080, 400);
        return activity;
    }

    @Test
    public void switchAddsOverlayWithStoredRadiusAndColourAndStyleChangesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        RoundCornerActivity activity = open();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ((CompoundButton) activity.findViewById(R.id.corner_enable)).setChecked(true);

        CornerView view = CornerManager.getInstance(context).cornerView;
        assertTrue(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().contains(view));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_corner", false));
        // The radius is stored in dp and held in pixels: 20 times density, cast to int, for
        // example 30 at density 1.5.
        assertEquals((int) (20 * context.getResources().getDisplayMetrics().density), view.radius);
        assertEquals(Color.RED, view.color);
        // No style is stored, so the view uses style_default.
        assertEquals(R.drawable.style_default, view.style);
        assertTrue(Arrays.equals(new boolean[] {true, false, true, false}, view.corners));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.style_grid);
        // The second cell picks style_bevel, which is applied to the view and saved under
        // pref_style_selected before the looper runs.
        grid.getChildAt(1).performClick();
        assertEquals(R.drawable.style_bevel, view.style);
        assertEquals(R.drawable.style_bevel, PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_style_selected", 0));
        // Runs pending main-thread work before the selection marks are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selected_mark).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.selected_mark).getVisibility());

        ((CompoundButton) activity.findViewById(R.id.corner_enable)).setChecked(false);
        assertFalse(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().contains(view));
        assertFalse(CornerManager.getInstance(context).isShowing());
    }

    @Test
    public void withoutOverlayPermissionTheSwitchAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        RoundCornerActivity activity = open();
        CompoundButton enable = (CompoundButton) activity.findViewById(R.id.corner_enable);
        // Without permission the switch flips back off and the overlay-permission settings screen
        // is started instead.
        enable.setChecked(true);
        assertFalse(enable.isChecked());
        assertFalse(CornerManager.getInstance(context).isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void screenOffHidesAndScreenOnShowsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        // Enabled in storage, so opening the activity shows the overlay without using the switch.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_enable_corner", true).commit();
        open();
        CornerView view = CornerManager.getInstance(context).cornerView;
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers broadcasts through the main looper, so it is idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());
        // The radius changes while the screen is off; screen-on reads it again, so the view ends
        // at 10 dp in pixels.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_corner_radius", 10).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals((int) (10 * context.getResources().getDisplayMetrics().density), view.radius);
    }
}

package launcher.mi.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeIconSelectActivityTest {

    private static ChangeIconSelectActivity start() {
        // The icon pack is the launcher's own installed package (its res/xml/appfilter and drawable).
        Intent intent = new Intent()
                .putExtra("app_name", "Launcher")
                .putExtra("package_name", "launcher.mi.launcher")
                .putExtra("component_name", new ComponentName("launcher.mi.launcher", Launcher.class.getName()));
        return Robolectric.buildActivity(ChangeIconSelectActivity.class, intent).setup().get();
    }

    @Test
    public void listsThePacksIconsByCategoryAndReturnsTheTappedOneAsPng() {
        ChangeIconSelectActivity activity = start();
        ListView list = activity.findViewById(R.id.theme_change_lv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the app's own mapped icon, then "System" with 5 + 1 icons, then "Media" with 2
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("System", ((TextView) list.getChildAt(1)).getText().toString());
        IconSingleListItemView row = (IconSingleListItemView) list.getChildAt(2);
        assertEquals(View_VISIBLE, row.getChildAt(4).getVisibility());
        IconSingleListItemView shortRow = (IconSingleListItemView) list.getChildAt(3);
        assertTrue(shortRow.getChildAt(1).getVisibility() != View_VISIBLE);

        row.getChildAt(1).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] png = shadow.getResultIntent().getByteArrayExtra("package_icon");
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(icon);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpOpensTheIconPackForWallpaper() {
        ChangeIconSelectActivity activity = start();
        activity.findViewById(R.id.iv_jump).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.getAction());
        assertEquals("launcher.mi.launcher", started.getComponent().getPackageName());
    }

    private static final int View_VISIBLE = android.view.View.VISIBLE;
}

package launcher.mi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeIconSelectActivityTest {

    private static ChangeIconSelectActivity start() throws Exception {
        String pack = TestApks.install("src/test/resources/iconpack");
        Intent intent = new Intent()
                .putExtra("app_name", "Mail")
                .putExtra("package_name", pack)
                .putExtra("component_name", new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        return Robolectric.buildActivity(ChangeIconSelectActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheInstalledPacksIconsByCategoryAndReturnsTheTappedOneAsPng() throws Exception {
        ChangeIconSelectActivity activity = start();
        assertEquals("Sample Icons", ((TextView) activity.findViewById(R.id.tv_change_icon)).getText().toString());
        ListView list = activity.findViewById(R.id.theme_change_lv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the app's mapped icon; "Apps" with 5 icons (a name with no drawable is skipped); "Tools" with 1
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Apps", ((TextView) list.getChildAt(1)).getText().toString());
        IconSingleListItemView row = (IconSingleListItemView) list.getChildAt(2);
        assertEquals(View.VISIBLE, row.getChildAt(4).getVisibility());
        IconSingleListItemView tools = (IconSingleListItemView) list.getChildAt(4);
        assertEquals(View.INVISIBLE, tools.getChildAt(1).getVisibility());

        row.getChildAt(1).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] png = shadow.getResultIntent().getByteArrayExtra("package_icon");
        Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(0xFF43A047, icon.getPixel(0, 0)); // the pack's "phone" icon
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpOpensTheIconPackForWallpaper() throws Exception {
        ComponentName packMain = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ChangeIconSelectActivity activity = start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(packMain);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(packMain, filter);
        activity.findViewById(R.id.iv_jump).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.getAction());
        assertEquals(packMain, started.getComponent());
    }
}

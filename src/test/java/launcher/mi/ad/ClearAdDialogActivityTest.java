/*
 * Starts ClearAdDialogActivity through Robolectric with different intent extras. With no ad
 * loaded, a message popup stays open until a close-system-dialogs broadcast arrives, and it clears
 * Launcher.sShowFocusCP on destroy. An ad-only popup finishes right away.
 */
package launcher.mi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class ClearAdDialogActivityTest {

    @Test
    public void withNoAdThePopupShowsItsMessageUntilClosed() {
        // Set first, so the assertFalse after destroy shows that destroy clears it.
        Launcher.sShowFocusCP = true;
        Intent intent = new Intent().putExtra("message", "Freed 312 MB");
        ActivityController<ClearAdDialogActivity> controller =
                Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup();
        ClearAdDialogActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertEquals("Freed 312 MB", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        // With no ad, the close button stays hidden and the ad container stays empty.
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());

        // The activity reacts to this broadcast only once the main looper runs.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(Launcher.sShowFocusCP);
    }

    @Test
    public void anAdOnlyPopupWithNoAdClosesAtOnce() {
        // With extra_only_ad and no ad there is nothing to show, so setup already leaves the
        // activity finishing with its content hidden.
        Intent intent = new Intent().putExtra("extra_only_ad", true);
        ClearAdDialogActivity activity = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
    }
}

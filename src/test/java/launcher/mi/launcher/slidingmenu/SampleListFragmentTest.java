/*
 * Tests the news page in the launcher's sliding drawer through the real Launcher activity. It
 * covers the loading state after create and start, the error the page ends in once the activity
 * resumes, and how opening and closing the drawer retry and reload a failed load.
 */
package launcher.mi.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.R;
import launcher.mi.launcher.slidingmenu.container.TaboolaNewsView;

@RunWith(RobolectricTestRunner.class)
public class SampleListFragmentTest {

    @Test
    public void theLaunchersSlidingMenuShowsTheNewsPageLoadingThenTheError() {
        // Only create and start run here; resume has not run, so the page is still loading.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).create().start();
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        // The news page is the first child of the slide_menu container.
        View page = ((ViewGroup) drawer.findViewById(R.id.slide_menu)).getChildAt(0);
        assertTrue(page instanceof TaboolaNewsView);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.taboola_widget).getVisibility());

        // the screen shows (the main loop runs): the stand-in gives no content
        controller.resume().visible();
        // Animation is off, so the drawer is open at once and isShown holds without running
        // animations.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(page.isShown());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_error).getVisibility());
    }

    @Test
    public void openingRetriesAFailedLoadAndClosingAfterAFailureReloads() {
        DrawerLayout drawer = Robolectric.buildActivity(Launcher.class).setup().get().findViewById(R.id.drawer_layout);
        View error = drawer.findViewById(R.id.loading_error);
        // the load failed; opening retries it and marks the time, so closing right away reloads nothing
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(View.VISIBLE, error.getVisibility());

        drawer.openDrawer(GravityCompat.START, false);
        // Lets the retry started on opening finish and fail, which clears its time mark, so the
        // next close reloads.
        ShadowLooper.idleMainLooper();
        // the retry failed too: closing now reloads
        drawer.closeDrawer(GravityCompat.START, false);
        // A reload hides the error view again.
        assertEquals(View.INVISIBLE, error.getVisibility());
    }
}

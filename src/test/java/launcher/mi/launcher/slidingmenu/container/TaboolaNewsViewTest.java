/*
 * Tests the news page's reload timing on a page built directly from the application. Closing
 * reloads only when the mark is over ten minutes old and otherwise moves the mark to now. Opening
 * after a failed load sets a mark that returns to -1 once the retry ends.
 */
package launcher.mi.launcher.slidingmenu.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaboolaNewsViewTest {

    @Test
    public void reloadsOnlyWhenClosedMoreThanTenMinutesAfterTheLastMark() {
        TaboolaNewsView page = new TaboolaNewsView(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        View error = page.findViewById(R.id.loading_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        long now = System.currentTimeMillis();
        // Nine minutes back is too recent: the error stays and the mark becomes at least now.
        page.mSlideMenuClosed = now - 9 * 60 * 1000;
        page.onSlidMenuClosed();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(page.mSlideMenuClosed >= now);

        // Eleven minutes back passes the rule, so the close reloads and hides the error.
        page.mSlideMenuClosed = now - 11 * 60 * 1000;
        page.onSlidMenuClosed();
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void openingTheMenuAfterAFailedLoadRetries() {
        TaboolaNewsView page = new TaboolaNewsView(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertEquals(-1, page.mSlideMenuClosed);
        page.onSlidMenuOpened();
        assertTrue(page.mSlideMenuClosed > 0);
        ShadowLooper.idleMainLooper();
        assertEquals(-1, page.mSlideMenuClosed);
    }
}

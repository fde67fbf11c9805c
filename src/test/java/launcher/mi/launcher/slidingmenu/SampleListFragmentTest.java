package launcher.mi.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import launcher.mi.launcher.R;
import launcher.mi.launcher.slidingmenu.container.TaboolaNewsView;

@RunWith(RobolectricTestRunner.class)
public class SampleListFragmentTest {

    @Test
    public void theNewsPageShowsLoadingThenTheErrorWhenNoContentComes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SampleListFragment fragment = new SampleListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView();
        assertTrue(page instanceof TaboolaNewsView);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.taboola_widget).getVisibility());

        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_error).getVisibility());
    }
}

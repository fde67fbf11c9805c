/*
 * Runs the quick ball through the real Launcher activity: with overlays allowed, setup adds one
 * extra window, an ImageView ball docked left. A tap opens the menu. A press on the back button,
 * then a drag onto home, is traced through the hit test, the back icon's pressed and normal
 * drawables, the home intent started on release and the menu cleared after it closes.
 */
package launcher.mi.launcher.quickball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launcher.mi.launcher.Launcher;
import launcher.mi.launcher.R;
import launcher.mi.launcher.quickball.menuitem.QuickBallMenuContainer;

@RunWith(RobolectricTestRunner.class)
public class QuickBallManagerTest {

    /**
     * Builds a one-pointer event with down time and event time both now and meta state 0,
     * dispatches it so the view's own touch handling runs, then recycles it back to the pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void theMenuFansOutHighlightsTheButtonUnderTheFingerAndDoesItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // starting the launcher shows the ball as an overlay window
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Copied into a new list so the launcher's own decor view can be removed, leaving only the
        // windows added for the ball.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        views.remove(launcher.getWindow().getDecorView());
        assertEquals(1, views.size());
        assertTrue(views.get(0) instanceof ImageView);
        QuickBallManager manager = QuickBallManager.getInstance();
        assertTrue(manager.quickBallIsLeft());

        // a tap on the ball opens the menu
        touch(views.get(0), MotionEvent.ACTION_DOWN, 10, 10);
        touch(views.get(0), MotionEvent.ACTION_UP, 10, 10);
        QuickBallMenuContainer menu = manager.getMenuView();
        // Advances the main looper by 500 ms so the opening animation ends and the button
        // translations are final before positions are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View back = menu.findViewById(R.id.quick_ball_back_iv);
        View home = menu.findViewById(R.id.quick_ball_home_iv);
        // on the left edge the buttons open to the right of the ball
        assertTrue(back.getLeft() + back.getTranslationX() > manager.getHomeAxis().x + manager.getHomeWeight() / 2);

        // Button centre in menu coordinates is layout left plus translation plus half the width,
        // so the touch lands where the button is drawn.
        float bx = back.getLeft() + back.getTranslationX() + back.getWidth() / 2f;
        float by = back.getTop() + back.getTranslationY() + back.getHeight() / 2f;
        touch(menu, MotionEvent.ACTION_DOWN, bx, by);
        assertEquals(QuickBallManager.SELECT_BACK, manager.findSelected(bx, by));
        // While pressed, the back icon is built from icon_back1; once the finger moves onto home
        // it is built from icon_back again.
        assertEquals(R.drawable.icon_back1,
                Shadows.shadowOf(((ImageView) back).getDrawable()).getCreatedFromResId());

        float hx = home.getLeft() + home.getTranslationX() + home.getWidth() / 2f;
        float hy = home.getTop() + home.getTranslationY() + home.getHeight() / 2f;
        touch(menu, MotionEvent.ACTION_MOVE, hx, hy);
        assertEquals(R.drawable.icon_back,
                Shadows.shadowOf(((ImageView) back).getDrawable()).getCreatedFromResId());
        // The release counts for the button under the finger, home, not the one first pressed, so
        // a home-category intent is started.
        touch(menu, MotionEvent.ACTION_UP, hx, hy);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(manager.getMenuView());
        manager.hideQuickBall();
    }
}

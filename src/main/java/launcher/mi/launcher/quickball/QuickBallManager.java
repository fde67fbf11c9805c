package launcher.mi.launcher.quickball;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import launcher.mi.launcher.R;
import launcher.mi.launcher.quickball.menuitem.QuickBallMenuContainer;

/**
 * The floating quick ball: a small overlay that can be dragged and rests at the left or right
 * screen edge. A tap fans out QuickBallMenuContainer's five buttons around it; the button under
 * the finger is highlighted, and lifting the finger on it does its action (1 home, 2 back,
 * 3 previous, 4 next, 5 menu) and closes the menu.
 */
public class QuickBallManager implements View.OnTouchListener {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_HOME = 1;
    public static final int SELECT_BACK = 2;
    public static final int SELECT_PREVIOUS = 3;
    public static final int SELECT_NEXT = 4;
    public static final int SELECT_MENU = 5;
    /** The selection code of each menu child, in child order: home, back, previous, menu, next. */
    private static final int[] CHILD_SELECTION = {SELECT_HOME, SELECT_BACK, SELECT_PREVIOUS, SELECT_MENU, SELECT_NEXT};

    private static QuickBallManager sInstance;

    private WindowManager mWindowManager;
    private ImageView mBallView;
    private WindowManager.LayoutParams mBallParams;
    private QuickBallMenuContainer mMenuView;
    private final Point mHomeAxis = new Point();
    private int mHomeWidth;
    private int mHomeHeight;
    private int mScreenWidth;
    private int mSelected = SELECT_NONE;
    private float mDownX, mDownY;
    private boolean mDragging;

    public static synchronized QuickBallManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuickBallManager();
        }
        return sInstance;
    }

    /** True while the ball rests on the left half of the screen (the menu then opens rightwards). */
    public boolean quickBallIsLeft() {
        // Compares the ball's centre with the screen's middle: on a 1080 px screen a 150 px ball
        // at x 400 has its centre at 475, so it counts as left.
        return mHomeAxis.x + mHomeWidth / 2 < mScreenWidth / 2;
    }

    /** The ball's top-left corner on the screen. */
    public Point getHomeAxis() {
        // The live point, not a copy; a caller that changes it changes the stored position.
        return mHomeAxis;
    }

    public int getHomeWeight() {
        return mHomeWidth;
    }

    public int getHomeHeight() {
        return mHomeHeight;
    }

    /** Shows the ball at the left edge, a third down the screen. False without the overlay permission. */
    public boolean showQuickBall(Context context) {
        // Calling again while the ball is shown does nothing and still reports success.
        if (mBallView != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return false;
        }
        // The application context, so the overlay doesn't keep the calling activity alive.
        Context app = context.getApplicationContext();
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mHomeWidth = mHomeHeight = app.getResources().getDimensionPixelSize(R.dimen.quick_ball_size);
        mHomeAxis.set(0, metrics.heightPixels / 3);
        mBallView = new ImageView(app);
        mBallView.setImageResource(R.drawable.quick_ball);
        mBallView.setOnTouchListener(this);
        mBallParams = overlayParams(mHomeWidth, mHomeHeight);
        mBallParams.x = mHomeAxis.x;
        mBallParams.y = mHomeAxis.y;
        mWindowManager.addView(mBallView, mBallParams);
        return true;
    }

    public void hideQuickBall() {
        closeMenu(null);
        if (mBallView != null) {
            mWindowManager.removeView(mBallView);
            mBallView = null;
        }
    }

    /** Fans the menu out around the ball (the container lays out and animates its buttons). */
    public void openMenu(Context context) {
        // Does nothing while a menu is already open or before the ball was ever shown.
        if (mMenuView != null || mWindowManager == null) {
            return;
        }
        mSelected = SELECT_NONE;
        mMenuView = (QuickBallMenuContainer) LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.quick_ball_menu, null);
        mMenuView.setOnTouchListener(this);
        mWindowManager.addView(mMenuView, overlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        // The full-screen menu covers the ball, so it is hidden until closeMenu shows it again.
        mBallView.setVisibility(View.INVISIBLE);
    }

    /** Removes the menu; QuickBallMenuContainer calls this when its close animation ends. */
    public void closeMenu(Context context) {
        // Safe to call with nothing open; the context argument is not used.
        if (mMenuView != null) {
            mWindowManager.removeView(mMenuView);
            mMenuView = null;
        }
        mSelected = SELECT_NONE;
        if (mBallView != null) {
            mBallView.setVisibility(View.VISIBLE);
        }
    }

    public QuickBallMenuContainer getMenuView() {
        return mMenuView;
    }

    /** The selection code of the menu button at this point of the menu, or SELECT_NONE. */
    public int findSelected(float x, float y) {
        if (mMenuView == null) {
            return SELECT_NONE;
        }
        // Children beyond CHILD_SELECTION have no code and are never hit.
        for (int i = 0; i < mMenuView.getChildCount() && i < CHILD_SELECTION.length; i++) {
            View child = mMenuView.getChildAt(i);
            // Layout position plus translation, so a button still moving in its animation is hit
            // where it is drawn. The right and bottom edges are outside.
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                return CHILD_SELECTION[i];
            }
        }
        return SELECT_NONE;
    }

    /** Highlights the button the finger is on and returns its selection code. */
    public int updateSelected(float x, float y) {
        int which = findSelected(x, y);
        // The old button is unhighlighted before the new one is highlighted, and nothing changes
        // while the finger stays on the same button.
        if (which != mSelected) {
            if (mSelected != SELECT_NONE) {
                mMenuView.switchToUnselected(mSelected);
            }
            if (which != SELECT_NONE) {
                mMenuView.switchToSelected(which);
            }
            mSelected = which;
        }
        return which;
    }

    /** Does what the button stands for, as far as Android lets an app do it. */
    public void performAction(Context context, int which) {
        switch (which) {
            case SELECT_HOME:
                // The menu's context is the application context, and starting an activity from
                // outside an activity needs a new task.
                Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
                break;
            case SELECT_PREVIOUS:
                sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case SELECT_NEXT:
                sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            default:
                // Back and menu are keys of the system's own navigation; an app can't press them
                // for other apps, so these buttons only close the menu.
                break;
        }
    }

    private static void sendMediaKey(Context context, int keyCode) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        // A down is always followed by its up, so the receiving player doesn't see the key held.
        audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mMenuView) {
            return onMenuTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the ball's own window moves during the drag and
                // view-relative points would shift with it.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Moves within the touch slop still count as a tap; once the slop is passed, the
                // gesture stays a drag even if the finger comes back.
                if (mDragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mDragging = true;
                    // Centres the ball under the finger.
                    moveBall((int) (event.getRawX() - mHomeWidth / 2f), (int) (event.getRawY() - mHomeHeight / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // The ball rests at the nearer screen edge.
                    moveBall(quickBallIsLeft() ? 0 : mScreenWidth - mHomeWidth, mHomeAxis.y);
                } else {
                    openMenu(v.getContext());
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onMenuTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Menu-relative coordinates, which is what findSelected expects.
                updateSelected(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never triggers an action.
                int which = event.getActionMasked() == MotionEvent.ACTION_UP
                        ? findSelected(event.getX(), event.getY()) : SELECT_NONE;
                // Taken before closing, since the close ends with mMenuView set to null.
                Context context = mMenuView.getContext();
                if (which != SELECT_NONE) {
                    performAction(context, which);
                }
                // Touches during the close animation would otherwise change the highlight again.
                mMenuView.setOnTouchListener(null);
                mMenuView.closeMenu(context);
                return true;
            default:
                return false;
        }
    }

    private void moveBall(int x, int y) {
        // mHomeAxis is kept equal to the window position so quickBallIsLeft and the menu use where
        // the ball really is.
        mHomeAxis.set(x, y);
        mBallParams.x = x;
        mBallParams.y = y;
        mWindowManager.updateViewLayout(mBallView, mBallParams);
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        // Overlays must use TYPE_APPLICATION_OVERLAY from API 26; before that TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // Makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }
}

/*
 * Keeps one overlay window that paints the rounded corners, in step with the stored preferences
 * and the screen state. show adds a full-screen CornerView that ignores touches and starts screen
 * events through ScreenOwner; hide undoes both. update reads colour, radius, corners and style
 * from PrefUtil into the view, and does nothing while no view is shown. When the screen turns off
 * the view is hidden and ScreenGuard may be enabled; when it turns on the guard's activity is
 * finished and the view is shown and redrawn.
 */
package rounded.corners.roundcorner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import rounded.corners.roundcorner.receiver.ScreenGuard;
import rounded.corners.roundcorner.receiver.ScreenListener;
import rounded.corners.roundcorner.receiver.ScreenOwner;
import rounded.corners.roundcorner.util.MiuiUtil;
import rounded.corners.roundcorner.util.PrefUtil;

/**
 * Shows the rounded corners as an overlay window drawn from PrefUtil's colour, radius, chosen
 * corners and style; hides them while the screen is off and redraws them on screen on and rotation.
 */
public final class CornerManager implements ScreenListener {
    private static CornerManager instance;
    private final Context context;
    private final WindowManager windowManager;
    private final ScreenOwner screenOwner;
    /**
     * This is non-null exactly while the overlay window is added, and isShowing relies on that.
     */
    CornerView cornerView;

    private CornerManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenOwner = new ScreenOwner(context);
    }

    /**
     * The singleton keeps the application context, so it doesn't hold on to the activity that
     * first asked for it.
     */
    public static CornerManager getInstance(Context context) {
        if (instance == null) {
            instance = new CornerManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether this app may draw over other apps (MIUI keeps its own switch for it). */
    public static boolean canDrawOverlay(Context context) {
        // On MIUI (version above 0), only MIUI's own float-window check decides. Elsewhere, below
        // API 23 there is no runtime permission to ask for.
        if (MiuiUtil.getMiuiVersion() > 0) {
            return MiuiUtil.isFloatWindowAllowed(context);
        }
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public void setStyle(int drawableId) {
        // commit writes before update runs, and update redraws from the stored preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_style_selected", drawableId).commit();
        update();
    }

    public boolean isShowing() {
        return cornerView != null;
    }

    public void show() {
        // Calling show again only redraws; no second window or receiver is added.
        if (cornerView != null) {
            update();
            return;
        }
        cornerView = new CornerView(context);
        // Runs before addView so the first frame already has a drawable; CornerView draws nothing
        // while its drawable is null.
        update();
        // The window can't be touched or focused, so touches and keys reach the apps below it.
        // LAYOUT_NO_LIMITS lets it reach the screen edges. API 26 and later require
        // TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(cornerView, params);
        // Registered only after the view exists, so screen callbacks find cornerView set.
        screenOwner.register(this);
    }

    public void hide() {
        if (cornerView == null) {
            return;
        }
        // The receiver is unregistered before the view is removed, which ends screen callbacks for
        // this window.
        screenOwner.unregister();
        windowManager.removeView(cornerView);
        cornerView = null;
    }

    /** Redraws the overlay from the stored preferences. */
    public void update() {
        if (cornerView == null) {
            return;
        }
        // The stored string holds comma-separated booleans in CornerView's order: top-left,
        // top-right, bottom-right, bottom-left. For example, "true,false,false,true" rounds only
        // the left corners. Missing entries, or any text other than "true" (case ignored), stay
        // false.
        String[] selected = PrefUtil.getCornerSelected(context).split(",");
        boolean[] corners = new boolean[4];
        for (int i = 0; i < 4 && i < selected.length; i++) {
            corners[i] = Boolean.parseBoolean(selected[i]);
        }
        // The stored radius is in dp and is converted by truncation; for example, 12 at density
        // 2.75 gives 33 px.
        int radius = (int) (PrefUtil.getCornerRadius(context) * context.getResources().getDisplayMetrics().density);
        cornerView.set(PrefUtil.getCornerColor(context), radius, PrefUtil.getStyleSelected(context), corners);
    }

    @Override
    public void onConfigChanged() {
        // A configuration change such as rotation changes the view's size, so the corners are
        // redrawn.
        update();
    }

    @Override
    public void onScreenOff() {
        if (cornerView != null) {
            cornerView.setVisibility(View.GONE);
        }
        if (PrefUtil.isGuardNeeded(context)) {
            ScreenGuard.getInstance(context).enable();
        }
    }

    @Override
    public void onScreenOn() {
        // Called on every screen-on, whether or not the guard was enabled when the screen went
        // off.
        ScreenGuard.getInstance(context).finishActivity();
        if (cornerView != null) {
            cornerView.setVisibility(View.VISIBLE);
            update();
        }
    }
}

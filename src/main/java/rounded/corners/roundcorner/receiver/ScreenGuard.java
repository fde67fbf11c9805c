/*
 * Process-wide holder of an enabled flag and a weak reference to an activity, letting code finish
 * that activity once the guard is armed. enable arms it only when the corner-enabled preference is
 * on. finishActivity acts only when the guard is armed and the activity is still alive, and then
 * disarms it.
 */
package rounded.corners.roundcorner.receiver;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import rounded.corners.roundcorner.util.PrefUtil;

public final class ScreenGuard {
    private static ScreenGuard instance;
    private WeakReference<Activity> activityRef;
    private Context context;
    private boolean enabled;

    private ScreenGuard(Context context) {
        this.context = context;
    }

    public static ScreenGuard getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenGuard(context.getApplicationContext());
        }
        return instance;
    }

    public final void enable() {
        if (!this.enabled && PrefUtil.isCornerEnabled(this.context)) {
            this.enabled = true;
        }
    }

    public final void finishActivity() {
        Activity activity;
        if (this.enabled && this.activityRef != null && (activity = this.activityRef.get()) != null) {
            activity.finish();
            this.enabled = false;
        }
    }
}

/*
 * Helpers that turn dp into whole pixels and colour an activity's status bar.
 */
package launcher.mi.launcher;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public final class Utilities {

    /**
     * The result is rounded, not truncated. For example, 8dp at density 2.0 gives 16 px, and a 1.5
     * px result becomes 2.
     */
    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static void setStatusColor(Activity activity, int color) {
        // This flag must be set for the status bar colour to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}

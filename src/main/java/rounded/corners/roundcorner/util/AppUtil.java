/*
 * Static helpers for reading app metadata, opening a store page and coloring the system bars.
 * getVersionName and openMarket fall back instead of throwing: first to a placeholder name, then
 * to a less specific intent, then to a toast. tintStatusBar takes one of two paths by API level.
 * On 21 and later it sets window flags and bar colors. On 19 and 20 it makes the status bar
 * translucent and inserts a colored view above the content.
 */
package rounded.corners.roundcorner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import rounded.corners.roundcorner.R;

public final class AppUtil {
    public static String getVersionName(Context context) {
        String versionName;
        // Returned when the package lookup fails or gives null info.
        String fallback = "unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            } else {
                versionName = fallback;
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fallback;
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Needed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // Limits the intent to the store app first; the catch below drops this restriction.
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Play Store missing: let any market app handle it
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                Toast.makeText(context, R.string.market_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void tintStatusBar(Window window, int color, int topMarginOffset) {
        if (Build.VERSION.SDK_INT < 21) {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                ViewGroup viewGroup = (ViewGroup) window.findViewById(android.R.id.content);
                // Lets content draw under the status bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Context context = window.getContext();
                int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // 0 when the platform lacks the status_bar_height dimension, so no bar space is
                // added.
                int dimensionPixelSize = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                    // Skips the shift if the child is already pushed down, or is itself a
                    // status-bar-sized view from an earlier call. With a 24 px bar and an offset
                    // of 8, the margin becomes 32.
                    if (!(layoutParams == null || layoutParams.topMargin >= dimensionPixelSize || layoutParams.height == dimensionPixelSize)) {
                        ViewCompat.setFitsSystemWindows(childAt, false);
                        layoutParams.topMargin = dimensionPixelSize + topMarginOffset;
                        childAt.setLayoutParams(layoutParams);
                    }
                }
                View childAt2 = viewGroup.getChildAt(0);
                // After the first call's shift, the child at index 0 is still the content, so a
                // new bar view is inserted. On later calls, index 0 is that bar and is only
                // recolored.
                if (childAt2 == null || childAt2.getLayoutParams() == null || childAt2.getLayoutParams().height != dimensionPixelSize) {
                    // add a status-bar-sized view to carry the color
                    View view = new View(window.getContext());
                    ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-1, dimensionPixelSize);
                    view.setBackgroundColor(color);
                    viewGroup.addView(view, 0, layoutParams2);
                    return;
                }
                childAt2.setBackgroundColor(color);
            }
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            try {
                // Some window flags are cleared and one is added before the colors are set. Any
                // failure, including a missing method, is swallowed, so tinting is best effort.
                window.clearFlags(201326592);
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);
            } catch (Exception | NoSuchMethodError e) {
            }
        }
    }
}

/*
 * Sets up the status bar across API levels. On 21 and later, the window draws the bar background
 * itself and takes a colour directly. On 19 and 20, the bar is made translucent, and the colour
 * comes from a view the height of the status bar placed at the top of the content. Below 19,
 * neither public method changes anything. The status bar height comes from the platform's own
 * dimension resource, and dpToPx converts density-independent values for other callers.
 */
package com.evmeria.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public final class StatusBarUtils {

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Looks up the platform's "status_bar_height" dimen; the result is 0 when the resource
            // is absent or the lookup throws.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpVal   dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // For example, 5 dp at density 2.625 is 13.125, plus 0.5 gives 13.625, which truncates to
        // 13.
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * @param activity activity
     *                 实现Activity全屏显示
     */
    public static void setFullScreenStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
                View decorView = activity.getWindow().getDecorView();
                // The content is laid out under the status bar, and LAYOUT_STABLE keeps the insets
                // steady when system bars show or hide.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A fixed, fully opaque ARGB colour.
                activity.getWindow().setStatusBarColor(0xFF34FFE3);
            } else {//19表示4.4
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // On 19 and 20, the bar only becomes translucent; no colour is set here.
                localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//4.4全透明状态栏
                window.setAttributes(localLayoutParams);
            }
        }

    }

    /**
     * 修改状态栏颜色
     *
     * @param activity       给Activity
     * @param statusBarColor 颜色
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        // These levels have no setStatusBarColor, so a coloured view inserted at the top of the
        // content stands in for the bar colour.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            try {
                Window window = activity.getWindow();
                ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
                // 为状态栏留出上边距
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    // The cast expects FrameLayout params, and any exception it raises is caught
                    // below.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                    // Skips the shift when the child is already pushed down or is itself as tall
                    // as the bar, as the colour view from an earlier call is. For example, with a
                    // 63 px bar and a topMargin of 0, the margin becomes 62.
                    if (lp != null
                            && lp.topMargin < statusBarHeight
                            && lp.height != statusBarHeight) {
                        ViewCompat.setFitsSystemWindows(mChildView, false);
                        lp.topMargin += statusBarHeight - 1;
                        mChildView.setLayoutParams(lp);
                    }
                }

                // 插入改变颜色的 View
                mChildView = mContentView.getChildAt(0);
                if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                    mChildView.setBackgroundColor(statusBarColor);
                } else {
                    mChildView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    mChildView.setBackgroundColor(statusBarColor);
                    mContentView.addView(mChildView, 0, lp);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = activity.getWindow();
                // Clears translucency so the colour set next is actually drawn; a
                // NoSuchMethodError is caught along with exceptions.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            } catch (NoSuchMethodError | Exception ignored) {
            }
        }
    }

}

/*
 * Runs on a background thread that HomeFragment.onResume starts, and trims the two persisted
 * lifetime bonuses that the estimate adds. The clean bonus shrinks by the number of apps counted
 * above "clean_app_size", but only after the "clean_time" interval has passed, and it never goes
 * below zero. The advanced bonus is zeroed once its own interval has passed. Any exception is
 * printed and the run ends.
 */
package com.calvetec.clean;

import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.AppListUtil;

/**
 * 清理检查Runnable - 校正附加的续航时长
 */
final class CleanCheckRunnable implements Runnable {
    final HomeFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment 主页Fragment
     */
    CleanCheckRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public final void run() {
        try {
            // 检查清理附加的时长是否需要减少
            int cleanLifetime = PrefsHelper.getInt(fragment.activity, "add_clean_lifetime", 0);
            if (cleanLifetime != 0) {
                int currentAppCount = AppListUtil.getAppList(fragment.activity).size();
                int storedAppCount = PrefsHelper.getInt(fragment.activity, "clean_app_size", 0);
                // Example: 40 apps now and 37 stored give 3; a bonus of 11 becomes 8, and a bonus
                // of 2 would give -1 and be stored as 0.
                int cleanedCount = currentAppCount - storedAppCount;

                // 检查清理间隔是否已到
                boolean shouldReset = AppListUtil.isIntervalPassed(fragment.activity, "clean_time", 2);
                // A zero or negative difference leaves the bonus untouched even when the interval
                // has passed.
                if (cleanedCount > 0 && shouldReset) {
                    int remainingLifetime = cleanLifetime + (cleanedCount * -1);
                    if (remainingLifetime >= 0) {
                        PrefsHelper.putInt(fragment.activity, "add_clean_lifetime", remainingLifetime);
                    } else {
                        PrefsHelper.putInt(fragment.activity, "add_clean_lifetime", 0);
                    }
                }
            }

            // 检查加速附加的时长是否已过期
            int advancedTime = PrefsHelper.getInt(fragment.activity, "add_advanced_time", 0);
            if (advancedTime != 0) {
                boolean shouldReset = AppListUtil.isIntervalPassed(fragment.activity, "advanced_time", 3);
                if (shouldReset) {
                    PrefsHelper.putInt(fragment.activity, "add_advanced_time", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

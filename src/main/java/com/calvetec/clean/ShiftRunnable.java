/*
 * Animates HomeFragment's shiftDrawable by filling it from 0 to 10000 in steps of 100, reposting
 * itself through post after every step. On reaching 10000 it counts a cycle and resets the level
 * to 0, which starts the next fill. Once cycles equals 2, the next run does nothing and the chain
 * ends.
 */
package com.calvetec.clean;

/**
 * Shift Runnable - 主页延迟1秒后开始的Shift Drawable动画
 */
final class ShiftRunnable implements Runnable {
    final HomeFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment 主页Fragment
     */
    ShiftRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public final void run() {

        if (fragment.cycles != 2) {
            if (fragment.simulatedLevel <= 0) {
                // A level of 0, from the start or after a reset, switches filling back on.
                fragment.shifting = true;
            }

            if (fragment.simulatedLevel >= 10000) {
                fragment.cycles++;
                fragment.shifting = false;
            }

            if (fragment.shifting) {
                fragment.simulatedLevel += 100;
            } else {
                fragment.simulatedLevel = 0;
            }

            fragment.shiftDrawable.setLevel(fragment.simulatedLevel);
            fragment.shiftView.post(fragment.shiftRunnable);
        }
    }
}

package com.calvetec.clean;

import android.animation.Animator;

/**
 * 淡入动画监听器 - 动画完成后显示计数器
 */
final class FadeAnimationListener implements Animator.AnimatorListener {
    final BatteryUsageFragment owner;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     */
    FadeAnimationListener(BatteryUsageFragment owner) {
        this.owner = owner;
    }

    @Override 
    public final void onAnimationCancel(Animator animator) {
        // Empty - no cancel action needed
    }

    @Override 
    public final void onAnimationEnd(Animator animator) {
        // 动画完成后设置视图可见并开始计数器
        this.owner.circleView.setAlpha(1.0F);
        BatteryUsageFragment.resetFrameCount(this.owner);
        this.owner.circleView.reset();
        this.owner.circleView.postDelayed(this.owner.counterRunnable, 1000L);
    }

    @Override 
    public final void onAnimationRepeat(Animator animator) {
        // Empty - no repeat action needed
    }

    @Override 
    public final void onAnimationStart(Animator animator) {
        // Empty - no start action needed
    }
}

/*
 * Shrinks BatteryUsageFragment's icon layout by one step per run while expandProgress lies in (0,
 * 10]. Each value is target minus progress*target/threshold; with threshold 10, progress 5 and
 * targetWidth 200, the width becomes 100. Outside that range it zeroes the targets and sets
 * dragDistance to iconHeight. If expandProgress is 0 when the first run starts, it resets at once.
 */
package com.calvetec.clean;

/**
 * 折叠Runnable - 逐帧折叠图标布局
 */
final class CollapseRunnable implements Runnable {
    final BatteryUsageFragment owner;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     */
    CollapseRunnable(BatteryUsageFragment owner) {
        this.owner = owner;
    }

    @Override 
    public final void run() {
        if (!(this.owner.expandProgress > 0.0F && this.owner.expandProgress <= 10.0F)) {
            // 动画结束，重置所有值
            this.owner.targetWidth = 0.0F;
            this.owner.targetHeight = 0.0F;
            this.owner.targetMargin = 0;
            this.owner.targetTextSize = 0.0F;
            this.owner.dragDistance = this.owner.iconHeight;
            this.owner.lastDragY = 0.0F;
        } else {
            // 动画进度变化（折叠）
            this.owner.applyIconLayout(
                    this.owner.targetWidth - (this.owner.expandProgress * this.owner.targetWidth / this.owner.threshold),
                    this.owner.targetHeight - (this.owner.expandProgress * this.owner.targetHeight / this.owner.threshold),
                    this.owner.targetTextSize - (this.owner.expandProgress * this.owner.targetTextSize / this.owner.threshold),
                    (int) (this.owner.targetMargin - (this.owner.expandProgress * this.owner.targetMargin / this.owner.threshold))
            );
            // A new instance runs about 5 ms later on the view's thread, after this run has
            // finished, so it sees the incremented expandProgress.
            this.owner.iconView.postDelayed(new CollapseRunnable(this.owner), 5L);
            this.owner.expandProgress++;
        }
    }
}

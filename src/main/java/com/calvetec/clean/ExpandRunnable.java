/*
 * Grows BatteryUsageFragment's icon layout by one step per run while animState is between 1 and
 * 10. Each value moves from its target toward the full size as target + animState*(full -
 * target)/counter; with targetWidth 0, iconWidth 200, counter 10 and animState 4, the width is 80.
 * Outside that range the targets take the full sizes, lastDragY becomes iconHeight and
 * dragDistance becomes 0.
 */
package com.calvetec.clean;

import com.calvetec.battery.R;

/**
 * 展开Runnable - 逐帧展开图标布局
 */
final class ExpandRunnable implements Runnable {
    final BatteryUsageFragment owner;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     */
    ExpandRunnable(BatteryUsageFragment owner) {
        this.owner = owner;
    }

    @Override 
    public final void run() {
        if (this.owner.animState > 10 || this.owner.animState <= 0) {
            // 动画结束，设置最终尺寸
            this.owner.targetWidth = this.owner.iconWidth;
            this.owner.targetHeight = this.owner.iconHeight;
            // The final margin comes from the icon_margin dimension, while the steps above move
            // toward baseMargin.
            this.owner.targetMargin = (int) this.owner.getResources().getDimension(R.dimen.icon_margin);
            this.owner.targetTextSize = this.owner.baseTextSize;
            this.owner.lastDragY = this.owner.iconHeight;
            this.owner.dragDistance = 0.0F;
        } else {
            // 动画进度变化（展开）
            this.owner.applyIconLayout(
                    this.owner.targetWidth + (this.owner.animState * (this.owner.iconWidth - this.owner.targetWidth) / this.owner.counter),
                    this.owner.targetHeight + (this.owner.animState * (this.owner.iconHeight - this.owner.targetHeight) / this.owner.counter),
                    this.owner.targetTextSize + (this.owner.animState * (this.owner.baseTextSize - this.owner.targetTextSize) / this.owner.counter),
                    this.owner.targetMargin + (this.owner.animState * (this.owner.baseMargin - this.owner.targetMargin) / this.owner.counter)
            );
            // The next step runs about 5 ms later, after animState has been incremented below.
            this.owner.iconView.postDelayed(new ExpandRunnable(this.owner), 5L);
            this.owner.animState++;
        }
    }
}

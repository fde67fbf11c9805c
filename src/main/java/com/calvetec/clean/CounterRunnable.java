package com.calvetec.clean;

/**
 * 计数器Runnable - 逐步推进进度，结束后更新文本
 */
final class CounterRunnable implements Runnable {
    final BatteryUsageFragment owner;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     */
    CounterRunnable(BatteryUsageFragment owner) {
        this.owner = owner;
    }

    @Override 
    public final void run() {
        // Up to 51 frames are advanced back to back through post, then the text is refreshed and
        // the next round waits one second. frameCount is not reset in this class.
        if (this.owner.frameCount < 51) {
            // 继续进度动画
            this.owner.circleView.advance();
            this.owner.circleView.post(this.owner.counterRunnable);
            this.owner.frameCount++;
        } else {
            // 完成动画并更新文本
            BatteryUsageFragment.resetFrameCount(this.owner);
            this.owner.circleView.reset();
            this.owner.circleView.postDelayed(this.owner.counterRunnable, 1000L);
        }
    }
}

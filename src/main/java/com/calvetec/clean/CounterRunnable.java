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
        // the next round waits one second. retryCount is not reset in this class.
        if (this.owner.retryCount < 51) {
            // 继续进度动画
            this.owner.circleView.advance();
            this.owner.circleView.post(this.owner.progressHandler);
            this.owner.retryCount++;
        } else {
            // 完成动画并更新文本
            BatteryUsageFragment.updateCounterText(this.owner);
            this.owner.circleView.reset();
            this.owner.circleView.postDelayed(this.owner.progressHandler, 1000L);
        }
    }
}

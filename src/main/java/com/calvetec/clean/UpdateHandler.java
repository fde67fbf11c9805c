/*
 * Handles message 1 for BatteryUsageFragment on the Looper of the thread that created it, because
 * the no-argument Handler constructor binds to that Looper. It refreshes the summary, item count
 * and list from the owner's allItems and totalMinutes.
 */
package com.calvetec.clean;

import android.os.Handler;
import android.os.Message;

import com.calvetec.battery.R;

/**
 * 更新Handler - 处理耗电应用更新消息
 */
final class UpdateHandler extends Handler {
    final BatteryUsageFragment owner;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     */
    UpdateHandler(BatteryUsageFragment owner) {
        super();
        this.owner = owner;
    }

    @Override 
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // 检查是否有耗电应用
            if (this.owner.allItems.size() <= 0) {
                this.owner.totalMinutes = 0;
                this.owner.valueText.setText(this.owner.hostActivity.getResources().getString(R.string.usage_empty));
            }

            // 更新总结文本
            this.owner.summaryText.setText(
                    this.owner.hostActivity.getResources().getString(R.string.usage_summary_prefix) + " " +
                            this.owner.totalMinutes + " " +
                            this.owner.hostActivity.getResources().getString(R.string.usage_summary_suffix)
            );

            // 更新总使用应用数
            this.owner.totalText.setText(
                    this.owner.allItems.size() +
                            this.owner.hostActivity.getResources().getString(R.string.usage_count_suffix)
            );

            // 更新列表适配器
            this.owner.listAdapter.setItems(this.owner.allItems);
            // setItems alone is not enough; notifyDataSetChanged is what makes the list rebind
            // every row.
            this.owner.listAdapter.notifyDataSetChanged();
        }
        // Messages with any other what value only reach the base handler.
        super.handleMessage(message);
    }
}

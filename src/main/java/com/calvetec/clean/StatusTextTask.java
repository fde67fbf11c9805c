package com.calvetec.clean;

import com.calvetec.battery.R;

/**
 * Resets the picker's status text to show a count of 0, and sets the value text to the empty-list text.
 */
final class StatusTextTask implements Runnable {
    final AppLoadTask task;

    StatusTextTask(AppLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        BatteryUsageFragment picker = this.task.picker;
        // The text is the summary prefix, then " 0 ", then the summary suffix.
        picker.summaryText.setText(
                picker.hostActivity.getResources().getString(R.string.usage_summary_prefix) + " 0 "
                        + picker.hostActivity.getResources().getString(R.string.usage_summary_suffix));
        picker.valueText.setText(picker.hostActivity.getResources().getString(R.string.usage_empty));
    }
}

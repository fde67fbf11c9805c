/*
 * On click, calls BatteryUsageFragment.onConfirm with the owner first and only then dismisses the
 * dialog.
 */
package com.calvetec.clean;

import android.app.Dialog;
import android.view.View;

/**
 * 确认对话框监听器
 */
final class DialogConfirmListener implements View.OnClickListener {
    final BatteryUsageFragment owner;
    final Dialog dialog;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     * @param dialog 对话框
     */
    DialogConfirmListener(BatteryUsageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        BatteryUsageFragment.onConfirm(this.owner);
        this.dialog.dismiss();
    }
}

/*
 * Dismisses the dialog passed at construction when the bound view is clicked, and does nothing
 * else.
 */
package com.calvetec.clean;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框监听器
 */
final class DialogCloseListener implements View.OnClickListener {
    final BatteryUsageFragment owner;
    final Dialog dialog;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     * @param dialog 对话框
     */
    DialogCloseListener(BatteryUsageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * On click, opens the system accessibility settings through the owner fragment with request code
 * 1, so the result returns to that fragment, and then dismisses the dialog.
 */
package com.calvetec.clean;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 设置对话框监听器
 */
final class DialogSettingsListener implements View.OnClickListener {
    final BatteryUsageFragment owner;
    final Dialog dialog;

    /**
     * 构造函数
     *
     * @param owner BatteryMode使用Fragment
     * @param dialog 对话框
     */
    DialogSettingsListener(BatteryUsageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        this.owner.startActivityForResult(intent, 1);
        this.dialog.dismiss();
    }
}

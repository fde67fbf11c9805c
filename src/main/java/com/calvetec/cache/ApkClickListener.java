/*
 * Makes a tap anywhere on an APK row act like its check box, by running ApkCheckedListener with
 * the inverted selection.
 */
package com.calvetec.cache;

import android.view.View;

/**
 * Tap on an APK row toggles its check box.
 */
final class ApkClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final int groupPosition;

    ApkClickListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        // Rows without APK data are ignored, because ApkCheckedListener reads the size from the
        // APK info.
        if (item != null && item.getApkInfo() != null) {
            new ApkCheckedListener(adapter, item, groupPosition).onCheckedChanged(null, !item.isSelected());
        }
    }
}

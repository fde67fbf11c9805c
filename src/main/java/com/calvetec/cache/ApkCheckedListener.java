package com.calvetec.cache;

import android.widget.CompoundButton;

import com.calvetec.clean.TrashScanFragment;

/**
 * Checks or unchecks one APK row: the APK's size is added to or taken from the junk to clean.
 */
final class ApkCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final int groupPosition;

    ApkCheckedListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // An unchanged state returns early, so a repeated call never counts the size twice.
        if (item.isSelected() == checked) {
            return;
        }
        item.setSelected(checked);
        long size = item.getApkInfo().getSize();
        // E.g. a 5 MB APK adds 5 MB to the junk when checked and takes it away when unchecked.
        TrashScanFragment.junkSize += checked ? size : -size;
        // The group's box is recomputed from its rows after every change.
        adapter.updateGroupChecked(groupPosition, adapter.children);
        adapter.notifyDataSetChanged();
    }
}

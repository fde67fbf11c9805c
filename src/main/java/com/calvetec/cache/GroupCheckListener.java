package com.calvetec.cache;

import android.view.View;
import android.widget.CheckBox;

import com.calvetec.clean.TrashScanFragment;

import java.util.Map;

/**
 * Click on a group's check box: selects or clears every row of the group and moves their sizes
 * into or out of the junk to clean. The app-cache group (0) has no check boxes of its own; its
 * header size counts as a whole.
 */
final class GroupCheckListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final int groupPosition;

    GroupCheckListener(CacheListAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = ((CheckBox) v).isChecked();
        // If the stored group state already matches the box, nothing is counted again.
        if (adapter.groupChecked[groupPosition] == checked) {
            return;
        }
        adapter.groupChecked[groupPosition] = checked;
        // Group 0 is counted as a whole, by its header size.
        if (groupPosition == 0) {
            long size = adapter.groups.get(0).get("group").size;
            TrashScanFragment.junkSize += checked ? size : -size;
        } else {
            for (Map<String, ChildItem> map : adapter.children.get(groupPosition)) {
                for (ChildItem item : map.values()) {
                    // Only rows whose state actually changes move junkSize, so rows already in the
                    // new state are not counted twice.
                    if (item.isSelected() != checked) {
                        item.setSelected(checked);
                        // Size rule: the APK size first, then the other-cache size, else the row's
                        // own size. ClearTask.removeSelected uses the same rule.
                        long size = item.getApkInfo() != null ? item.getApkInfo().getSize()
                                : item.getGroup() != null ? item.getGroup().getSize() : item.getSize();
                        TrashScanFragment.junkSize += checked ? size : -size;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}

package com.calvetec.cache;

import android.widget.CompoundButton;

import com.calvetec.clean.TrashScanFragment;

/**
 * Checks or unchecks one temp row (or one big file): its size is added to or taken from the junk to clean.
 */
class TempCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final int groupPosition;

    TempCheckedListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    /**
     * Final, so BigFileCheckedListener inherits this exact bookkeeping.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (item.isSelected() == checked) {
            return;
        }
        item.setSelected(checked);
        // Uses the row's own size. A repeated call with the same state has already returned above.
        TrashScanFragment.junkSize += checked ? item.getSize() : -item.getSize();
        adapter.updateGroupChecked(groupPosition, adapter.children);
        adapter.notifyDataSetChanged();
    }
}

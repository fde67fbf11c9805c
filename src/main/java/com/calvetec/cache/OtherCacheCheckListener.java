/*
 * Keeps one other-app cache row's selection, the junk total and the group check box in step when
 * the row's check box is clicked. select is shared with the row's tap listener.
 */
package com.calvetec.cache;

import android.view.View;
import android.widget.CheckBox;

import com.calvetec.clean.TrashScanFragment;

/**
 * Click on the check box of another app's cache folder: follows the box's new state.
 */
final class OtherCacheCheckListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final OtherCache cache;
    final int groupPosition;

    OtherCacheCheckListener(CacheListAdapter adapter, ChildItem item, OtherCache cache, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.cache = cache;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        // The check box has already flipped when onClick runs, so its current state is the state
        // wanted.
        select(adapter, item, cache, groupPosition, ((CheckBox) v).isChecked());
    }

    static void select(CacheListAdapter adapter, ChildItem item, OtherCache cache, int groupPosition, boolean checked) {
        // With no change, no size is added, so repeated calls cannot count a folder twice.
        if (item.isSelected() == checked) {
            return;
        }
        item.setSelected(checked);
        TrashScanFragment.junkSize += checked ? cache.getSize() : -cache.getSize();
        // Works out again whether the whole group now counts as checked, before the list redraws.
        adapter.updateGroupChecked(groupPosition, adapter.children);
        adapter.notifyDataSetChanged();
    }
}

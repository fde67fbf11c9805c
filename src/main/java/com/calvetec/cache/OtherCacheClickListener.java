/*
 * Lets a tap on another app's cache row toggle its selection through
 * OtherCacheCheckListener.select, which also updates the junk total and the group box.
 */
package com.calvetec.cache;

import android.view.View;

/**
 * Tap on another app's cache row toggles its selection.
 */
final class OtherCacheClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final OtherCache cache;
    final int groupPosition;

    OtherCacheClickListener(CacheListAdapter adapter, ChildItem item, OtherCache cache, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.cache = cache;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        // A row tap carries no check state, so the current selection is inverted.
        OtherCacheCheckListener.select(adapter, item, cache, groupPosition, !item.isSelected());
    }
}

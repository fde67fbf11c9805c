package com.calvetec.cache;

import android.view.View;

/**
 * Tap on a temp row toggles its check box; the row may have no item.
 */
final class TempClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final int groupPosition;

    TempClickListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        // Rows without an item ignore taps.
        if (item != null) {
            new TempCheckedListener(adapter, item, groupPosition).onCheckedChanged(null, !item.isSelected());
        }
    }
}

/*
 * Lets a tap on a big-file row toggle it, by reusing BigFileCheckedListener with the opposite of
 * the current selection.
 */
package com.calvetec.cache;

import android.view.View;

/**
 * Tap on a big-file row toggles its check box.
 */
final class BigFileClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final ChildItem item;
    final int groupPosition;

    BigFileClickListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        // Passing a null button works because the checked-change code uses only the checked flag.
        new BigFileCheckedListener(adapter, item, groupPosition).onCheckedChanged(null, !item.isSelected());
    }
}

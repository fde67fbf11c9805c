package com.calvetec.cache;

/**
 * Checks or unchecks one big file: its size is added to or taken from the junk to clean, as for a temp row.
 */
final class BigFileCheckedListener extends TempCheckedListener {

    /**
     * All bookkeeping, including the size from item.getSize(), is inherited from
     * TempCheckedListener.
     */
    BigFileCheckedListener(CacheListAdapter adapter, ChildItem item, int groupPosition) {
        super(adapter, item, groupPosition);
    }
}

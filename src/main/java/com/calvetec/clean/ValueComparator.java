/*
 * Comparator over OtherCache values.
 */
package com.calvetec.clean;

import com.calvetec.cache.OtherCache;

import java.util.Comparator;

/**
 * Orders caches by total size, largest first.
 */
final class ValueComparator implements Comparator {
    final TrashScanFragment owner;

    ValueComparator(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        OtherCache leftCache = (OtherCache) left;
        OtherCache rightCache = (OtherCache) right;
        // Right is compared with left to sort descending; Long.compare keeps the result correct
        // for any sizes.
        return Long.compare(rightCache.getTotalSize(), leftCache
                .getTotalSize());
    }
}

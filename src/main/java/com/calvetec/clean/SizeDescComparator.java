/*
 * Orders CacheInfo entries by codeSize, largest first.
 */
package com.calvetec.clean;

import com.calvetec.cache.CacheInfo;

import java.util.Comparator;

final class SizeDescComparator implements Comparator {
    final TrashScanFragment owner;

    SizeDescComparator(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        CacheInfo leftInfo = (CacheInfo) left;
        CacheInfo rightInfo = (CacheInfo) right;
        int result;
        // If either side is null the result is always -1, placing the left argument first whatever
        // the order.
        if ((leftInfo != null) && (rightInfo != null))
            result = Long.compare(rightInfo.codeSize, leftInfo.codeSize);
        else
            result = -1;
        return result;
    }
}

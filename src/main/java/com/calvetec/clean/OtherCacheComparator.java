/*
 * Orders lists of maps by the summed total size of each entry's otherCache group, largest sum
 * first.
 */
package com.calvetec.clean;

import com.calvetec.cache.ChildItem;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class OtherCacheComparator implements Comparator {
    final TrashScanFragment owner;

    OtherCacheComparator(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object leftObj, Object rightObj) {
        List left = (List) leftObj;
        List right = (List) rightObj;
        // Each map must hold a ChildItem under otherCache; an empty list sums to zero and sorts
        // after any list with a positive total.
        long totalR = 0L;
        long totalL = 0L;
        for (Iterator it = right.iterator(); it.hasNext();) {
            Map group = (Map) it.next();
            totalR += ((ChildItem) group.get("otherCache")).getGroup().getTotalSize();
        }
        for (Iterator it = left.iterator(); it.hasNext();) {
            Map group = (Map) it.next();
            totalL += ((ChildItem) group.get("otherCache")).getGroup().getTotalSize();
        }
        return Long.compare(totalR, totalL);
    }
}

/*
 * Orders group maps by the size of the GroupHeader stored under the group key, largest first.
 */
package com.calvetec.clean;

import java.util.Comparator;
import java.util.Map;

final class GroupComparator implements Comparator {
    final TrashScanFragment owner;

    GroupComparator(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object leftObj, Object rightObj) {
        Map left = (Map) leftObj;
        Map right = (Map) rightObj;
        // Every map must hold a GroupHeader under group, or reading size throws
        // NullPointerException.
        long rightSize = ((GroupHeader) right.get("group")).size;
        long leftSize = ((GroupHeader) left.get("group")).size;
        return Long.compare(rightSize, leftSize);
    }
}

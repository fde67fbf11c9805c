/*
 * Comparator over File objects that orders them by length.
 */
package com.calvetec.clean;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files largest first.
 */
final class FileSizeComparator implements Comparator {
    final TrashScanFragment owner;

    FileSizeComparator(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object a, Object b) {
        File left = (File) a;
        File right = (File) b;
        // Arguments are swapped so larger files come first: lengths 10 and 20 give a positive
        // result, placing the 20-byte file ahead; Long.compare avoids the overflow a subtraction
        // could hit.
        return Long.compare(right.length(), left.length());
    }
}

package com.calvetec.clean;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files largest first; the long difference is cast to int, so sizes more than about 2 GB
 * apart can give the wrong sign.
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
        return (int) (right.length() - left.length());
    }
}

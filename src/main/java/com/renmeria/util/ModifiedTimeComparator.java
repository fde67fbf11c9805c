/*
 * Sorts File objects by last-modified time, oldest first when ascending is true and newest first
 * when false; equal times compare as 0.
 */
package com.renmeria.util;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {

    final Boolean ascending;

    /**
     * The flag is unboxed on every compare, so a null flag throws there.
     */
    ModifiedTimeComparator(Boolean ascending){
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        // Only the sign of this difference is returned, as -1, 0 or 1.
        long i = f1.lastModified() - f2.lastModified();

        if (this.ascending) {
            if(i <= 0){
                if(i == 0){
                    return 0;
                }
                return -1;
            }
        } else {
            if(i > 0){
                return -1;
            }if(i == 0){
                return 0;
            }
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        return true;
    }

}

/*
 * Orders File objects newest first by last-modified time, returning -1, 0 or 1; getLatestCropPath
 * takes the first after sorting.
 */
package com.renmeria.util;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator implements Comparator {

			@Override
			public final int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;
				long i = f1.lastModified() - f2.lastModified();
				if(i > 0){
					return -1;
				}if(i == 0){
					return 0;
				}
				return 1;
			}

			@Override
			public final boolean equals(Object obj) {
				return true;
			}

		}

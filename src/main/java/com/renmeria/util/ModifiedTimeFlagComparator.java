/*
 * Compares File objects by last-modified time and returns -1, 0 or 1: ascending true puts older
 * files first, false puts newer first.
 */
package com.renmeria.util;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeFlagComparator implements Comparator {

			final Boolean ascending;

			ModifiedTimeFlagComparator(final Boolean ascending){
				this.ascending = ascending;
			}

			@Override
			public final int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;
				long i = f1.lastModified() - f2.lastModified();

				if (this.ascending) {
					if(i <= 0){
						if(i == 0){
							return 0;
						}
						return -1;
					}
				} else {
					// o1 newer than o2 gives -1 here, placing newer files first.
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

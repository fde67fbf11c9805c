/*
 * Orders File objects with directories ahead of plain files, then by case-sensitive
 * String.compareTo on the names.
 */
package com.renmeria.util;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

			@Override
			public final int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;

				if (f1.isDirectory() && f2.isFile())
					return -1;
				if (f1.isFile() && f2.isDirectory())
					return 1;

				// Capitals sort before lowercase, so "B.png" comes before "a.png".
				return f1.getName().compareTo(f2.getName());
			}

			@Override
			public final boolean equals(Object obj) {
				return true;
			}

		}

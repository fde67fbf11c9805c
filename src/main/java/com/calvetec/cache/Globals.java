/*
 * Static holders shared across the app: the StorageLocator instance and the lastName string.
 */
package com.calvetec.cache;

import com.calvetec.util.StorageLocator;

public final class Globals {
	
	public static StorageLocator helper = StorageLocator.getInstance();
	public static String lastName;
	
}

package com.calvetec.cache;

import com.calvetec.util.AppConfig;

/**
 * Static holders shared across the app.
 */
public final class Globals {
	
	public static AppConfig helper = AppConfig.getInstance();
	public static String lastName;
	
}

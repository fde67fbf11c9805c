/*
 * Shared static settings for the analytics code: app key, user and session ids, switches for
 * reporting, session tracking and debug mode, a 30-second session timeout and a location. Device
 * info and code are loaded from DeviceProfile on first request and then reused from static caches.
 */
package com.c.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.analytics.internal.DeviceProfile;

public final class AnalyticsConfig {
	
	public static final String[] sdkVersions = {"1.5.3", "1.5.3+000"};
	
	private static String cachedAppKey = null;

	private static String cachedChannel = null;
	
	private static String cachedDeviceInfo = null;
	
	private static int cachedDeviceCode = 0;

	public static String appKey = null;

	public static String userId = null;

	public static String sessionId = "";

	public static String deviceName = "";

	public static boolean reportEnabled = true;

	public static boolean sessionTrackingEnabled = true;

	/**
	 * session的超时时间，默认是30秒
	 */
	public static long sessionTimeoutMillis = 30 * 1000L;

	public static boolean debugMode = false;

	/**
	 * 用户的位置信息
	 */
	static double[] location = null;

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		return com.sdk.common.device.DeviceIdHelper.getDeviceId(context);
	}

	/**
	 * 获取用户的地理位置信息
	 */
	public static double[] getLocation() {
		return location;
	}
	
	/**
	 * 获取设备信息，首次获取后缓存
	 */
	public static String getDeviceInfo(Context context) {
		// A null or empty cache triggers a reload, so an empty info string is fetched again on
		// every call.
		if (TextUtils.isEmpty(cachedDeviceInfo)) {
			DeviceProfile.load(context);
			cachedDeviceInfo = DeviceProfile.getInfo();
		}
		return cachedDeviceInfo;
	}
	
	public static int getDeviceCode(Context context) {
		// Zero means not yet loaded, so a code of 0 is reloaded each call.
		if (cachedDeviceCode == 0) {
			DeviceProfile.load(context);
			cachedDeviceCode = DeviceProfile.getCode();
		}
		return cachedDeviceCode;
	}
}

/*
 * Static facade that forwards each lifecycle, page, error and event call to the shared
 * AnalyticsAgent from getInstance(), keeping no state of its own.
 */
package com.c.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析
 */
public class AnalyticsApi {
	public static void onExit(Context context) {
		AnalyticsAgent.getInstance().onExit(context);
	}

	public static void onResume(Context context) {
		AnalyticsAgent.getInstance().onResume(context);
	}

	public static void onPause(Context context) {
		AnalyticsAgent.getInstance().onPause(context);
	}

	public static void onPageEnd(Context context, String page_name) {
		AnalyticsAgent.getInstance().onPageEnd(context, page_name);
	}

	public static void reportError(Context context, Throwable e) {
		AnalyticsAgent.getInstance().reportError(context, e);
	}

	public static void onEvent(Context context, String eventId) {
		AnalyticsAgent.getInstance().onEvent(context, eventId);
	}

	public static void onEventWithMap(Context context, String eventId, Map<String, String> values) {
		// Hands the agent a fresh HashMap copy, so later edits to the caller's map do not reach
		// it; a null map throws NullPointerException here.
		AnalyticsAgent.getInstance().onEventWithMap(context, eventId, new HashMap<String, String>(values));
	}
}

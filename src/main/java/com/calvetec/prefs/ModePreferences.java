/*
 * Static helpers that read and write a running mode's choices in SharedPreferences under fixed
 * keys: the selected mode id, a first-entry flag and each setting of a ModeContentInfo. Every save
 * method puts one value and commits at once, so each call is a separate synchronous write, and any
 * changes already pending on the same editor are committed with it.
 */
package com.calvetec.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calvetec.mode.BrightnessLevel;
import com.calvetec.mode.TimeoutOption;

/**
 * 模式相关配置信息
 */
public final class ModePreferences {
	
	/* ************************************************
	 * Public Methods
	 * ************************************************  */

	/** 存储用户选择的模式id */
	public static void saveSelectedModeId(Editor editor, int selectedModeId) {
		editor.putInt("selected_mode_id", selectedModeId).commit();
	}
	
	/** 是否第一次进入模式, 默认为 true */
	public static boolean isFirstEnterMode(SharedPreferences sp) {
		return sp.getBoolean("is_first_enter_mode", true);
	}
	
	/** 读取用户选择的模式id, 未保存时为 -1004 */
	public static int getSelectedModeId(SharedPreferences sp) {
		return sp.getInt("selected_mode_id", -1004);
	}
	/** 保存屏幕亮度 */
	public static void saveScreenBrightness(Editor editor, BrightnessLevel brightness) {
		// Stores the percentage rather than the enum, so AUTO is saved as -1; a null brightness
		// throws NullPointerException.
		editor.putInt("screen_brightness", brightness.getPercent()).commit();
	}
	/** 保存屏幕超时时间 */
	public static void saveScreenTimeout(Editor editor, TimeoutOption timeout) {
		// Stores milliseconds, e.g. MIN_01 as 60000; a null timeout throws NullPointerException.
		editor.putLong("screen_timeout", timeout.getMillis()).commit();
	}
	
	/** 保存震动 */
	public static void saveVibrate(Editor editor, boolean vibrate) {
		editor.putBoolean("is_vibrate", vibrate).commit();
	}
	/** 保存WIFI */
	public static void saveWifi(Editor editor, boolean wifi) {
		editor.putBoolean("is_wifi_on", wifi).commit();
	}
	/** 保存蓝牙 */
	public static void saveBluetooth(Editor editor, boolean bluetooth) {
		editor.putBoolean("is_bluetooth_on", bluetooth).commit();
	}
	/** 保存自动同步 */
	public static void saveSync(Editor editor, boolean sync) {
		editor.putBoolean("is_sync_on", sync).commit();
	}
	/** 保存触感反馈 */
	public static void saveHapticFeedback(Editor editor, boolean hapticFeedback) {
		editor.putBoolean("is_haptic_feedback_on", hapticFeedback).commit();
	}

}

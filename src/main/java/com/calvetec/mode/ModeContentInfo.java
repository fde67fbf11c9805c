/*
 * Serializable holder for the settings one running mode carries: a brightness level, a screen
 * timeout option and on/off flags for vibration, Wi-Fi, Bluetooth, sync and haptic feedback. It
 * only stores values and applies none of them. The two enum fields stay null until set, while
 * every flag defaults to false; a ModeInfo holds one as its content.
 */
package com.calvetec.mode;

import java.io.Serializable;

/**
 * 运行模式内容项实体类
 */
public final class ModeContentInfo implements Serializable {
	
	/** 屏幕亮度 */
	private BrightnessLevel screenBrightness;
	/** 屏幕休眠时间 */
	private TimeoutOption screenTimeout;
	/** 震动 */
	private boolean vibrate;
	/** WIFI */
	private boolean wifi;
	/** 蓝牙 */
	private boolean bluetooth;
	/** 同步 */
	private boolean sync;
	/** 触感反馈 */
	private boolean hapticFeedback;
	
	public BrightnessLevel getScreenBrightness() {
		return screenBrightness;
	}
	public void setScreenBrightness(BrightnessLevel screenBrightness) {
		this.screenBrightness = screenBrightness;
	}
	
	public void setScreenTimeout(TimeoutOption screenTimeout) {
		this.screenTimeout = screenTimeout;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	
	public TimeoutOption getScreenTimeout() {
		return screenTimeout;
	}
	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}
	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	public boolean isWifi() {
		return wifi;
	}
	
	public void setSync(boolean sync) {
		this.sync = sync;
	}
	
	public boolean isBluetooth() {
		return bluetooth;
	}
	public void setHapticFeedback(boolean hapticFeedback) {
		this.hapticFeedback = hapticFeedback;
	}
	public boolean isSync() {
		return sync;
	}
	
	public boolean isHapticFeedback() {
		return hapticFeedback;
	}

	@Override
	public String toString() {
		// The enum fields print by constant name, or null when unset.
		return "ModeContentInfo [screenBrightness=" + screenBrightness
				+ ", screenTimeout=" + screenTimeout + ", vibrate=" + vibrate
				+ ", wifi=" + wifi + ", bluetooth=" + bluetooth + ", sycn="
				+ sync + ", hapticFeedback=" + hapticFeedback + "]";
	}

}

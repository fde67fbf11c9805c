/*
 * Screen brightness choices, each pairing a label string resource with a percentage, where AUTO
 * uses -1 to mean automatic brightness.
 */
package com.calvetec.mode;

import android.content.Context;

import com.calvetec.battery.R;

public enum BrightnessLevel {
	AUTO(R.string.brightness_auto, -1),
    PERCENT_5(R.string.brightness_5, 5),
    PERCENT_10(R.string.brightness_10, 10),
    PERCENT_50(R.string.brightness_50, 50),
    PERCENT_80(R.string.brightness_80, 80),
    PERCENT_100(R.string.brightness_100, 100);
    
	/** 文字标签资源id */
	int labelResId;
	/** 亮度百分比, -1 表示自动 */
	int percent;
	
	BrightnessLevel(int labelResId, int percent) {
		this.labelResId = labelResId;
		this.percent = percent;
	}
	
	/* ************************************************
	 * Methods
	 * ************************************************  */
	
	public final int getPercent() {
		return percent;
	}
	
	/** 本地化标签 */
	public final String getLabel(Context context) {
		// Resolved through the given context, so the text follows that context's resources.
		return context.getString(labelResId);
	}

}

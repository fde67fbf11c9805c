/*
 * Screen timeout choices, each pairing a label string resource with a duration in milliseconds,
 * from 15 seconds up to 30 minutes.
 */
package com.calvetec.mode;

import android.content.Context;

import com.calvetec.battery.R;

import java.util.concurrent.TimeUnit;

public enum TimeoutOption {
	
	/**
	 * TimeUnit converts at class load, e.g. SECONDS.toMillis(15) = 15000 and MINUTES.toMillis(30)
	 * = 1800000.
	 */
	SEC_15(R.string.timeout_15_sec, TimeUnit.SECONDS.toMillis(15)),
    SEC_30(R.string.timeout_30_sec, TimeUnit.SECONDS.toMillis(30)),
    MIN_01(R.string.timeout_1_min, TimeUnit.MINUTES.toMillis(1)),
    MIN_02(R.string.timeout_2_min, TimeUnit.MINUTES.toMillis(2)),
    MIN_05(R.string.timeout_5_min, TimeUnit.MINUTES.toMillis(5)),
    MIN_10(R.string.timeout_10_min, TimeUnit.MINUTES.toMillis(10)),
    MIN_30(R.string.timeout_30_min, TimeUnit.MINUTES.toMillis(30));
    
	/** 文字标签资源id */
	private int labelResId;
	/** 时间段毫秒数 */
	private long millis;
	
	private TimeoutOption(int labelResId, long millis) {
		this.labelResId = labelResId;
		this.millis = millis;
	}
	
	/* ************************************************
	 * Methods
	 * ************************************************  */
	
	public final long getMillis() {
		return millis;
	}
	
	/** 本地化标签 */
	public final String getLabel(Context context) {
		// Resolved through the passed context, so the text follows that context's resources.
		return context.getString(labelResId);
	}

}

package com.calvetec.mode;

import android.graphics.drawable.Drawable;

/**
 * 存储模式图标信息
 */
public final class ModeIconInfo {
	/** 图标 */
	private Drawable icon;
	/** 标签文本 */
	private String label;
	
	/**
	 * Plain holder for a mode's icon and label; either may be null until set.
	 */
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
}

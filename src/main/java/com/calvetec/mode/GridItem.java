package com.calvetec.mode;

import android.graphics.drawable.Drawable;

/**
 * Icon and label of one item of the battery home grid.
 */
public final class GridItem {
	/** 图标 */
	private Drawable icon;
	/** 标签文本 */
	private String label;
	
	/**
	 * Either may be null until set.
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

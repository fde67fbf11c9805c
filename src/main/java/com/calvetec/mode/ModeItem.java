package com.calvetec.mode;

import android.graphics.drawable.Drawable;

/** 选择模式时对应的数据实体类 */
public final class ModeItem {
	/**
	 * Holds one selectable mode's display data; the ratio field is not read by any code in these
	 * files.
	 */
	public float ratio;
	public Drawable icon;
	public String name;
    public String description;
    public String packageName;
}

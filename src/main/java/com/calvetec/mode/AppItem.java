package com.calvetec.mode;

import android.graphics.drawable.Drawable;

/** One app in the battery screens' lists: its icon, name and package. */
public final class AppItem {
	/**
	 * The ratio and description fields are not read by any code.
	 */
	public float ratio;
	public Drawable icon;
	public String name;
    public String description;
    /**
     * May be null; cleanApps skips such items.
     */
    public String packageName;
}

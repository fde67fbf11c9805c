/*
 * Holds one row's title, summary, icon and checkable text views as public fields, with no
 * behaviour.
 */
package com.kk.preferencelib.preferences;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public TextView title;//标题
	public TextView summary;//简要
	public ImageView icon;//图标
	public CheckedTextView checkedText;//勾选
}

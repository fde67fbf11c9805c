/*
 * A RecyclerView whose measured size is replaced when its layout params use WRAP_CONTENT: a
 * wrapped width becomes a fixed 400 pixels and a wrapped height becomes a tab height chosen by
 * setTab.
 */
package com.renmeria.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.R;
import com.renmeria.util.DimensUtil;

public class ImagePickRecycle extends RecyclerView {
	
	private int tabHeight;
	
	public ImagePickRecycle(Context context) {
		this(context, null);
	}
	
	public ImagePickRecycle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This 90dp default height holds until setTab is called.
		tabHeight = DimensUtil.dpToPx(context, 90);
	}
	
	public final void setTab(String tab) {
		if (TextUtils.equals(tab, "wallpaper_tab")) {
			tabHeight = (int) getResources().getDimension(R.dimen.wallpaper_tab_height);
		} else if (TextUtils.equals(tab, "sticker_tab")) {
			tabHeight = (int) getResources().getDimension(R.dimen.sticker_tab_height);
		} else {
			// Any other name, null included, gives a height of 0.
			tabHeight = 0;
		}
		
		// Triggers a new measure pass so onMeasure picks up the new height.
		requestLayout();
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		
		int widthMode = MeasureSpec.getMode(widthSpec);
		final int widthSize = MeasureSpec.getSize(widthSpec);
		final int heightMode = MeasureSpec.getMode(heightSpec);
		final int heightSize = MeasureSpec.getSize(heightSpec);
		// With both wrapped the size is 400 x tabHeight; when neither dimension is WRAP_CONTENT
		// the size measured by super.onMeasure stands.
		if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setMeasuredDimension(400, tabHeight);
		} else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setMeasuredDimension(400, heightSize);
		} else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setMeasuredDimension(widthSize, tabHeight);
		}
	}
}

/*
 * A RelativeLayout that clips everything it draws, its background and children, to a rectangle
 * with 8dp rounded corners. onSizeChanged rebuilds the path for the new size and draw applies it
 * before super.draw; until the first size change nothing is clipped.
 */
package com.renmeria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renmeria.util.DimensUtil;

public class RoundContainer extends RelativeLayout {
	
	private Path clipPath;
	private RectF bounds;
	
	public RoundContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RoundContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (clipPath != null) {
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int paddingLeft = 0;
		int paddingRight = 0;
		// With both paddings fixed at 0, the bounds span the full measured width.
		int right = paddingLeft + getMeasuredWidth() - paddingRight;
		if (bounds == null) {
			bounds = new RectF(paddingLeft, 0, right, h);
		} else {
			bounds.set(paddingLeft, 0, right, h);
		}
		if (clipPath == null) {
			clipPath = new Path();
		}
		clipPath.reset();
		int radius = DimensUtil.dpToPx(getContext(), 8);
		// The eight values are x and y radii for each of the four corners, so every corner gets
		// the same 8dp rounding.
		clipPath.addRoundRect(bounds, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
		// Redraws the new bounds so the updated clip shows.
		invalidate(0, 0, right, h);
	}
}

/*
 * Clips the wrapped drawable to a circle whose diameter is the bounds' width, centered in the
 * bounds, and moves it vertically by the level before the ClipDrawable draw, which clips from the
 * bottom.
 */
package com.calvetec.mode;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 以圆形裁剪图片
 * 
 * @see ClipDrawable
 */
public final class CircleClipDrawable extends ClipDrawable {

	private Path clipPath = new Path();

	public CircleClipDrawable(Drawable drawable) {
		super(drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		int width = rect.width();
		int height = rect.height();
		
		clipPath.reset();
		clipPath.addCircle(width / 2, height / 2, width / 2, Direction.CW);
		
		canvas.save();
		canvas.clipPath(clipPath);
		// 图片垂直方向上的偏移量, -height <= translateY <= height / 2
		float translateY = height / 2 - 1.0f * this.getLevel() / 10000 * (height + height / 2);
		canvas.translate(0, translateY);
		super.draw(canvas);
		
		canvas.restore();
	}
}

/*
 * Clips the wrapped drawable to a capsule, two half circles of the bounds' height joined by a
 * rectangle, then shifts it horizontally by the level before the ClipDrawable draw.
 */
package com.calvetec.mode;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 以胶囊形状裁剪图片
 * 
 * @see CircleClipDrawable
 * @see ClipDrawable
 */
public final class CapsuleClipDrawable extends ClipDrawable {
	
	private Path clipPath = new Path();
	/** 弧形所占圆的弧度 */
	private int arcSweep = 180;
	/**
	 * -360 + 90 = -270, the same angle as 90 (bottom); sweeping 180 degrees clockwise from there
	 * traces the left half.
	 */
	private int leftArcStart = -360 + arcSweep / 2;
	/**
	 * -90 is the top, so the right arc sweeps through the right half.
	 */
	private int rightArcStart = -90;

	public CapsuleClipDrawable(Drawable drawable) {
		super(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		int width = rect.width();
		int height = rect.height();
		int level = this.getLevel();
		
		clipPath.reset();
		
		// 左半圆弧
		RectF leftRect = new RectF(0, 0, height, height);
		clipPath.addArc(leftRect, leftArcStart, arcSweep);
		// 中间矩形
		clipPath.addRect(height/2, 0, width - height/2, height, Direction.CW);
		// 右半圆弧
		RectF rightRect = new RectF(width - height, 0, width, height);
		clipPath.addArc(rightRect, rightArcStart, arcSweep);

		// 平移图片
		canvas.save();
		canvas.clipPath(clipPath);
		// 图片水平方向上的偏移量, -width/2 <= translateX <= width
		float translateX = -width/2 + (width + width/2) * level / (float) 10000;
		canvas.translate(translateX, 0);
		super.draw(canvas);
		canvas.restore();
	}
}

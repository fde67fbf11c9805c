/*
 * Draws a bitmap image with rounded corners, or falls back to plain ImageView drawing for any
 * other drawable or when bypassRounding is set. For a bitmap it builds an offscreen ARGB bitmap
 * the same size as the source and paints an 8dp rounded-rectangle mask into it. It then composites
 * the source into the mask with SRC_IN and scales the result onto the whole view. One Paint is
 * shared by both passes and reset between them.
 */
package com.belsanor.renmeria.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {

	/**
	 * When true, onDraw skips the rounding and draws like a normal ImageView.
	 */
	private boolean bypassRounding = false;
	private Paint paint;

	public RoundRectImageView(Context context) {
		this(context, null);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();

		if (!(drawable instanceof BitmapDrawable) || bypassRounding) {
			super.onDraw(canvas);
		}else{
			// Only a BitmapDrawable is rounded here; any other drawable (or none) is drawn as is.
			Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
			// The radius applies in source-bitmap pixels, so the scaled final draw changes its
			// on-screen size; a 200px-wide bitmap in a 400px view shows corners twice as large.
			int cornerRadius = com.renmeria.util.DimensUtil.dpToPx(getContext(), 8.0F);
			Bitmap roundedBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
					srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas roundedCanvas = new Canvas(roundedBitmap);
			Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
			RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			roundedCanvas.drawRoundRect(rectF,cornerRadius,cornerRadius, paint);
			// SRC_IN keeps source pixels only where the mask was painted, leaving the corners
			// transparent, so it must be set after the mask is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			roundedCanvas.drawBitmap(srcBitmap, rect, rect, paint);

			Rect src = new Rect(0, 0, roundedBitmap.getWidth(),
					roundedBitmap.getHeight());
			// Dest covers the full view, ignoring padding and scaleType, so the image is stretched
			// to fit.
			Rect dest = new Rect(0, 0, getWidth(), getHeight());

			// Clears the SRC_IN mode so the final draw composites normally over the view's canvas.
			paint.reset();
			paint.setAntiAlias(true);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(roundedBitmap, src, dest, paint);

		}

	}

}

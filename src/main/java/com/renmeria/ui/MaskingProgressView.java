/*
 * An ImageView that paints a filled rectangle in a resource colour over its image, from a top edge
 * set by the progress down to the bottom of the view. onSizeChanged builds the full-size
 * rectangle, setProgress stores a value and redraws, and onDraw moves the top edge, so onDraw
 * needs onSizeChanged to have run first.
 */
package com.renmeria.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.renmeria.R;

@SuppressLint("AppCompatCustomView")
public class MaskingProgressView extends ImageView {
	
	private Rect maskRect;
	private Paint maskPaint;
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Starts at 100, where the mask has zero height.
	 */
	int progress = 100;
	
	public MaskingProgressView(Context context) {
		this(context, null);
	}
	
	public MaskingProgressView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MaskingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initPaint();
	}
	
	public final void initPaint() {
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setColor(getResources().getColor(R.color.masking_progress_mask));
	}
	
	public final void setProgress(int progress) {
		// Values outside 1 to 100, including 0, are ignored and the current progress is kept.
		if (progress > 0 && progress <= 100) {
			this.progress = progress;
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 0 && progress < 100) {
			//draw process progress
			maskRect.top = (viewHeight * progress / 100);
			canvas.drawRect(maskRect, maskPaint);
		} else if (progress == 0) {
			maskRect.top = 0;
			canvas.drawRect(maskRect, maskPaint);
		} else {
			// At 100 the top equals the bottom, so the rectangle is empty and nothing visible is
			// drawn.
			maskRect.top = viewHeight;
			canvas.drawRect(maskRect, maskPaint);
		}
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		// The mask spans the whole view; onDraw only moves its top edge.
		maskRect = new Rect();
		maskRect.left = 0;
		maskRect.top = 0;
		maskRect.right = viewWidth;
		maskRect.bottom = viewHeight;
		
	}
}

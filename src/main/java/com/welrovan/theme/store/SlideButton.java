/*
 * A custom view that draws one bitmap as a fixed backdrop and slides a second bitmap horizontally
 * over it as the finger drags. init runs from both constructors, loads the two bitmaps once, works
 * out how far the thumb may travel and starts it centred. onMeasure sizes the view to the
 * backdrop. onTouchEvent moves the shared position field by each drag step, clamps it, reports it
 * to an optional listener and invalidates, so onDraw repaints the thumb at that x.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.theme.R;

public class SlideButton extends View{
	private Bitmap backgroundBitmap;
	private Bitmap thumbBitmap;
	private int backgroundWidth;
	private int thumbWidth;
    /**
     * Largest x the thumb's left edge may reach and still stay inside the backdrop; it is public,
     * so outside code can read or change it.
     */
    public int maxOffset;
    private int initialPosition;
    
    private PositionListener listener;//位置改变监听
    private int position = 0;
    
    
    private boolean pressed = false;
    private boolean tracking = false;
    float lastTouchX = 0;
    
	public SlideButton(Context context) {
		super(context);
		Log.e("SlideButton", "构造方法");
		init();
	}
	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e("SlideButton", "构造方法--AttributeSet");
		init();
	}
	
	private void init() {
		backgroundBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.B)).getBitmap();  
		thumbBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.C)).getBitmap();  

		backgroundWidth = backgroundBitmap.getWidth();
        thumbWidth = thumbBitmap.getWidth();
        maxOffset = backgroundWidth - thumbWidth;
        
        // Centres the thumb: a 200-pixel backdrop and an 80-pixel thumb give maxOffset 120 and a
        // start of 100 - 40 = 60.
        initialPosition = backgroundWidth / 2 - thumbWidth / 2;  
        position = initialPosition;

	}
	
	public final void setPositionListener(PositionListener listener) {  
        this.listener = listener;  
    }  
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	
	@Override  
    protected void onDraw(Canvas canvas) {  
		Log.e("SlideButton", "onDraw");
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		canvas.drawBitmap(thumbBitmap, position, 0, null);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.e("SlideButton", "onLayout");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e("SlideButton", "onMeasure");
		// Ignores the parent's measure specs and always takes exactly the backdrop bitmap's width
		// and height.
		setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());		
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN: {
        	Log.e("SlideButton", "ACTION_DOWN");
            lastTouchX = event.getX();  
            pressed = true;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
        	Log.e("SlideButton", "ACTION_MOVE");
            float x = event.getX();
            // Each move uses only the distance since the previous event, so the thumb follows
            // relative drag rather than jumping to the touch point.
            float offset = x - lastTouchX;
            lastTouchX = x;
            
            // The compound assignment casts the sum back to int and drops the fraction, so
            // position 50 plus offset 3.7 gives 53.
            position += offset;
            
            if (position < 0) {  
                position = 0;  
            } else if (position > maxOffset) {  
                position = maxOffset;  
            }  
            // The listener gets the clamped position on move events only, never on down or up.
            if (listener != null) {  
                listener.onSlideProgress(position);  
            }  

            break;  
        }  
        case MotionEvent.ACTION_UP: {
        	Log.e("SlideButton", "ACTION_UP");
            pressed = false;  

            break;  
        }  
        }  
        invalidate();  
        // Returning true for every action keeps this view receiving the move and up events that
        // follow a down.
        return true;  
    }
	 
	
	
}

/*
 * Frame layout that, on each click, animates a translucent circle from the last touch-down point
 * out to the farthest corner over 200 ms and then tells its ItemCallback. The touch-down point is
 * taken while intercepting as well as in its own touch handling, so it is known even when the
 * touch goes to a child first.
 */
package com.calvetec.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a row or cell: a tap draws a growing circle from the touch point, and when it has grown
 * over the whole view the callback is told.
 */
public class RippleView extends FrameLayout implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemCallback callback;
    private ValueAnimator animator;
    private float touchX = -1;
    private float touchY = -1;
    private float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(this);
        paint.setColor(0x33000000);
    }

    public void setOnRippleCompleteListener(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // A click during a running ripple is ignored, so each finished ripple tells the callback
        // once.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // -1 marks no recorded touch-down, so the ripple then starts from the centre.
        if (touchX < 0) {
            touchX = getWidth() / 2f;
            touchY = getHeight() / 2f;
        }
        // Radius to the farthest corner: in a 100 × 40 view touched at (30, 10) it is hypot(70,
        // 30) ≈ 76.2, so at the end the circle covers the whole view.
        float max = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                Math.max(touchY, getHeight() - touchY));
        animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            radius = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Resetting before the callback hides the circle and makes the next click use a
                // fresh touch point or the centre.
                radius = 0;
                touchX = -1;
                invalidate();
                if (callback != null) {
                    callback.onRippleComplete();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}

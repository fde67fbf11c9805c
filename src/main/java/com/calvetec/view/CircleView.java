/*
 * Draws a faint full ring and a 60-degree arc whose start moves one step clockwise per advance(),
 * wrapping after STEPS steps, while reset() puts it back at the top; both calls redraw. The ring
 * is centred in the view and fitted to its smaller side, inset by one stroke width.
 */
package com.calvetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a short arc that turns one step per advance(); 51 steps make one full turn, and
 * reset() puts the arc back at the top.
 */
public class CircleView extends View {
    static final int STEPS = 51;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int step;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(6 * density);
        track.setColor(0x40FFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(6 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(0xFFFFFFFF);
    }

    public void advance() {
        // Step 50 wraps to 0, so step stays in 0..50 and the start angle within one turn.
        step = (step + 1) % STEPS;
        invalidate();
    }

    public void reset() {
        step = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, track);
        // Each step is 360 / 51 ≈ 7.06 degrees; at step 10 the arc starts at -90 + 70.6 ≈ -19.4
        // degrees and runs 60 degrees clockwise.
        canvas.drawArc(bounds, -90 + 360f * step / STEPS, 60, false, arc);
    }
}

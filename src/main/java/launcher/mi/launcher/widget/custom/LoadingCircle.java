/*
 * Draws a ring gauge: a faint full-circle track with a white arc that starts at the top. The arc's
 * length is an angle in degrees, and its share of 360 is shown as a rounded percentage in the
 * centre. setCurrentSweepAngle sets the target and the shown angle together. startCleared animates
 * the shown angle from 360 down to the target over one second, redrawing on every frame.
 */
package launcher.mi.launcher.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The boost result ring: an arc of the current sweep angle over a faint track, with the share of
 * the circle it covers as a percentage in the middle. startCleared sweeps the arc from a full
 * circle down to the current angle (what is still in use after the boost).
 */
public class LoadingCircle extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * This is the end value used by startCleared; shownSweepAngle is the angle onDraw actually
     * paints.
     */
    private float currentSweepAngle;
    private float shownSweepAngle;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size scale with density; for example, 8dp becomes 24 px at
        // density 3.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
        textPaint.setColor(Color.WHITE);
    }

    public void setCurrentSweepAngle(float angle) {
        currentSweepAngle = angle;
        shownSweepAngle = angle;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void startCleared() {
        // The target is read once, when the animation starts. A setCurrentSweepAngle call while it
        // runs is overwritten on the next animation frame.
        ValueAnimator animator = ValueAnimator.ofFloat(360f, currentSweepAngle);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownSweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps it
        // inside the view.
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90, shownSweepAngle, false, arcPaint);
        // For example, 270 degrees gives 270 * 100 / 360 = 75, shown as "75%".
        String percent = Math.round(shownSweepAngle * 100 / 360) + "%";
        // Centres the text vertically. Ascent is negative, so subtracting half of descent + ascent
        // moves the baseline down by half the glyph height.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(percent, getWidth() / 2f, y, textPaint);
    }
}

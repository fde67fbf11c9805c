/*
 * Draws an HSV colour chooser and edits one colour, held as a hue/saturation/value triple plus a
 * separate alpha. The left square shows saturation across and value down for the current hue. The
 * right strip shows hue from top to bottom. A touch writes into the triple, redraws the view and
 * reports the new ARGB colour to the listener.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV picker: a saturation/value square with a hue strip on its right. Touching either changes
 * the colour and reports it to the OnColorChangedListener.
 */
public class ColorPickerView extends View {
    /**
     * Hue 0, saturation 0, value 1: white until setColor is called.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int hueWidth;
    /**
     * HSV carries no alpha, so it is kept here and joined back in by getColor.
     */
    private int alpha = 0xFF;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        hueWidth = (int) (32 * getResources().getDisplayMetrics().density);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color, boolean callback) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square stops half a strip-width short of the strip, leaving a gap. E.g. a 1000 px
        // width with a 64 px strip gives a 904 px square, a 32 px gap, and the strip starting at
        // 936 px.
        int squareWidth = getWidth() - hueWidth * 3 / 2;
        int h = getHeight();
        Shader value = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, squareWidth, 0, Color.WHITE,
                Color.HSVToColor(new float[] {hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        // MULTIPLY combines white-to-black downward with white-to-hue across, so value falls
        // downward and saturation rises to the right.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, squareWidth, h, paint);
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            // Seven stops run from hue 360 down to 0 in 60-degree steps, with red at both ends, so
            // hue falls from top to bottom.
            hues[i] = Color.HSVToColor(new float[] {360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, 0, h, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(getWidth() - hueWidth, 0, getWidth(), h, paint);
        paint.setShader(null);
        // The ring switches to white on dark colours so it stays visible.
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(hsv[1] * squareWidth, (1f - hsv[2]) * h, hueWidth / 4f, markPaint);
        markPaint.setColor(Color.BLACK);
        float hueY = (360f - hsv[0]) / 360f * h;
        canvas.drawRect(getWidth() - hueWidth, hueY - 2, getWidth(), hueY + 2, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int squareWidth = getWidth() - hueWidth * 3 / 2;
        // The height fraction is clamped to 0..1, so drags past the edges pin to the ends. E.g. a
        // touch 25% down gives hue 270 on the strip, or value 0.75 in the square.
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (event.getX() >= getWidth() - hueWidth) {
            hsv[0] = 360f - y * 360f;
        } else if (event.getX() <= squareWidth) {
            hsv[1] = Math.max(0f, Math.min(1f, event.getX() / squareWidth));
            hsv[2] = 1f - y;
        } else {
            // A touch in the gap between square and strip changes nothing, but the event is still
            // claimed so later moves keep arriving.
            return true;
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }
}

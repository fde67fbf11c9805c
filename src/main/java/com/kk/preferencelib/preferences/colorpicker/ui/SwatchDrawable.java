/*
 * Drawable that paints a color as a filled circle inside a ring centred in its bounds. A tiled
 * checkerboard circle sits underneath when the color is not fully opaque. The constructor builds
 * the border, checker and color paints, and setColor updates the fill and requests a redraw.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.kk.preferencelib.R;

public final class SwatchDrawable extends Drawable {
    protected final BitmapShader checkerShader;
    protected Paint colorPaint = null;
    public Paint borderPaint = new Paint();
    public Paint checkerPaint = null;
    private int[] stateSet = new int[0];
    private int lightTint = -2130706433;
    private int darkTint = 167772160;
    public int color;

    public SwatchDrawable(Resources resources, int i) {
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // The checker bitmap is tiled in both directions by a repeating shader, so any bounds size
        // is covered.
        Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.a)).getBitmap();
        this.checkerPaint = new Paint();
        this.checkerPaint.setAntiAlias(true);
        this.checkerShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.checkerPaint.setShader(this.checkerShader);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Style stays the default fill, so this stroke width only shrinks the fill radius in draw;
        // at density 2 it is 4 px, taking 2 px off.
        paint.setStrokeWidth(2.0f * resources.getDisplayMetrics().density);
        paint.setColor(i);
        this.colorPaint = paint;
        setColor(i);
    }

    public final void setColor(int i) {
        this.color = i;
        this.colorPaint.setColor(this.color);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, matching the transparent area around the circle.
        return -3;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // Radius is half the shorter side with integer division: bounds 48 by 41 give 20, a ring
        // at 19 and a checker at 18.4, drawn first so the ring and fill cover it.
        int min = Math.min(bounds.width(), bounds.height()) / 2;
        // Translucent colors are drawn over a checkerboard
        if (Color.alpha(this.color) < 255) {
            canvas.drawCircle(centerX, centerY, ((min - 1) - 0.6f), this.checkerPaint);
        }
        canvas.drawCircle(centerX, centerY, min - 1, this.borderPaint);
        if (this.colorPaint != null) {
            canvas.drawCircle(centerX, centerY, (min - 1) - (this.colorPaint.getStrokeWidth() / 2.0f), this.colorPaint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        // Alpha and color filter reach only the border and checker paints; the fill keeps its own
        // color's alpha.
        this.borderPaint.setAlpha(i);
        this.checkerPaint.setAlpha(i);
    }

    @Override // android.graphics.drawable.Drawable
    protected final boolean onStateChange(int[] iArr) {
        return false;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.borderPaint.setColorFilter(colorFilter);
        this.checkerPaint.setColorFilter(colorFilter);
    }
}

/*
 * Renders the drawable's bitmap into an offscreen ARGB_8888 bitmap of the source size, clipped to
 * a rounded rectangle there, then draws that result scaled to fill the whole view. The corner
 * radius is measured in source-bitmap pixels, so its size on screen grows or shrinks with the
 * scaling.
 */
package com.evmeria.utils;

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

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws its bitmap with rounded corners of 5 dp. It falls back to the normal
 * drawing when disabled or when the drawable is not a bitmap (or none is set).
 */
public class RoundRectImageView extends AppCompatImageView {
    private boolean disabled = false;
    private Paint paint = new Paint(); // 用于绘制的画笔


    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || disabled) { // 没有设置位图的时候
            super.onDraw(canvas);
        } else {
            Bitmap bitmapRaw = ((BitmapDrawable) drawable).getBitmap();
            // For example, 5 dp at density 3 is 15, plus 0.5 gives 15.5, which truncates to 15.
            int strokeWidth = StatusBarUtils.dpToPx(getContext(), 5);
            // A new bitmap is allocated on every draw.
            Bitmap output = Bitmap.createBitmap(bitmapRaw.getWidth(), bitmapRaw.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas roundImageCanvas = new Canvas(output);

            Rect rect = new Rect(0, 0, bitmapRaw.getWidth(), bitmapRaw.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            roundImageCanvas.drawRoundRect(rectF, strokeWidth, strokeWidth, paint); // 绘制圆角矩形
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was already painted,
            // which removes the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            roundImageCanvas.drawBitmap(bitmapRaw, rect, rect, paint);// 绘制圆角图片
            Rect outRect = new Rect(0, 0, output.getWidth(), output.getHeight());
            // The destination is the full view bounds, so on this path the image is stretched to
            // the view and scaleType has no effect.
            Rect currentRect = new Rect(0, 0, getWidth(), getHeight());

            // Clears the SRC_IN mode left on the shared paint so that the final draw blends
            // normally.
            paint.reset();
            paint.setAntiAlias(true);
            // Enables bitmap filtering and anti-aliasing for later draws on this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            canvas.drawBitmap(output, outRect, currentRect, paint);
        }
    }

}

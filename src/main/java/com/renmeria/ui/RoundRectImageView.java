/*
 * Draws the view's bitmap with 8 dp rounded corners. On each draw it builds a masked copy of the
 * bitmap, then stretches that copy over the view's full bounds. When the drawable is not a
 * BitmapDrawable, or roundingDisabled is true, ImageView's own drawing runs instead. One Paint is
 * reused across draws and reset after the mask pass.
 */
package com.renmeria.ui;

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
import com.renmeria.util.DimensUtil;

public class RoundRectImageView extends ImageView {

    private boolean roundingDisabled;
    private Paint paint;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        roundingDisabled = false;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable is rounded, because its bitmap is read directly below; any other
        // drawable (or none) falls back to normal drawing.
        if (!(drawable instanceof BitmapDrawable) || roundingDisabled) {
            super.onDraw(canvas);
        }
        else {
            //source bitmap
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            //corner radius
            int cornerRadius = DimensUtil.dpToPx(getContext(), 8.0F);

            //canvas for destination
            Bitmap roundRectBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap the size of the source is allocated on every draw, so memory
            // use follows the source's pixel count.
            Canvas c = new Canvas(roundRectBitmap);

            //draw round rect mask
            Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // The paint's default colour is opaque, so the mask is solid inside the rounded
            // rectangle and transparent at the corners.
            c.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            //draw source into the mask
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // With SRC_IN, source pixels survive only where the mask is already drawn, so the
            // corners stay transparent.
            c.drawBitmap(src, rect, rect, paint);

            //draw to canvas
            Rect rectRoundRectBitmap = new Rect(0, 0, roundRectBitmap.getWidth(), roundRectBitmap.getHeight());
            // The result fills the whole view, without applying the ImageView scale type or
            // padding.
            Rect rectDest = new Rect(0, 0, getWidth(), getHeight());

            // reset clears the SRC_IN xfermode so the final draw composites normally and the next
            // mask pass starts from a plain paint.
            paint.reset();
            paint.setAntiAlias(true);
            // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas, which
            // smooths the scaled corners.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(roundRectBitmap, rectRoundRectBitmap, rectDest, paint);
        }
    }
}

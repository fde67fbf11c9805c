package rounded.corners.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Full-screen overlay view that draws the chosen corners with the style drawable, tinted with the
 * corner colour, radius pixels wide. The style art is the top-left corner; the others are turned.
 */
final class CornerView extends View {
    int color;
    int radius;
    int style;
    boolean[] corners = new boolean[4];
    private Drawable drawable;

    CornerView(Context context) {
        super(context);
    }

    void set(int color, int radius, int style, boolean[] corners) {
        this.color = color;
        this.radius = radius;
        this.style = style;
        this.corners = corners;
        // mutate, so the tint doesn't reach other users of the same drawable resource.
        drawable = getContext().getResources().getDrawable(style).mutate();
        // SRC_IN replaces the art's colour while keeping its alpha.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, radius, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until set has been called.
        if (drawable == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // top-left, top-right, bottom-right, bottom-left
        int[][] origins = {{0, 0}, {w, 0}, {w, h}, {0, h}};
        for (int i = 0; i < 4; i++) {
            if (corners[i]) {
                canvas.save();
                canvas.translate(origins[i][0], origins[i][1]);
                // Turning 90 degrees per corner maps the r-by-r top-left art into each corner: at
                // (w, 0) it covers x from w - r to w and y from 0 to r.
                canvas.rotate(90 * i);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}

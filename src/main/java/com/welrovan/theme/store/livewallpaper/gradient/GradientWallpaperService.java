package com.welrovan.theme.store.livewallpaper.gradient;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A two-colour gradient whose hues turn slowly round the colour wheel; it needs no files.
 */
public class GradientWallpaperService extends WallpaperService {

    /** One full turn of the hues takes this long. */
    static final long CYCLE_MILLIS = 60000L;

    /**
     * The top and bottom colours at a time: the top hue turns with time and the bottom one stays
     * 120 degrees ahead of it.
     */
    static int[] colorsAt(long millis) {
        // For example, 15000 ms gives hue 90 on top and 210 below; the bottom is darker at value
        // 0.5.
        float hue = (millis % CYCLE_MILLIS) * 360.0F / CYCLE_MILLIS;
        return new int[]{
                Color.HSVToColor(new float[]{hue, 0.7F, 0.9F}),
                Color.HSVToColor(new float[]{(hue + 120.0F) % 360.0F, 0.7F, 0.5F})};
    }

    @Override
    public Engine onCreateEngine() {
        return new GradientEngine();
    }

    final class GradientEngine extends Engine implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Paint paint = new Paint();
        private boolean visible;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Cancels any queued frame, so showing the wallpaper again never starts a second loop.
            handler.removeCallbacks(this);
            if (visible) {
                run();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            visible = false;
            handler.removeCallbacks(this);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void run() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    int[] colors = colorsAt(SystemClock.uptimeMillis());
                    // A new shader is made each frame, spanning the full canvas height.
                    paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP));
                    canvas.drawPaint(paint);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                // 50 ms, about 20 frames a second, stopped while hidden.
                handler.postDelayed(this, 50);
            }
        }
    }
}

/*
 * Draws a clock face and three curved hands on the wallpaper surface from a loop on the main
 * thread. BezierEngine reads the config once in onCreate and starts drawing when it becomes
 * visible. It reposts run every 40 ms until it is hidden or its surface is destroyed. Each frame
 * turns the current time into angles with handAngles, and each angle into a curve with handPath.
 */
package com.welrovan.theme.store.livewallpaper.bezierclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * A clock whose hour, minute and second hands are cubic Bezier curves that bend with the time.
 * Its colours come from the JSON config that WallpaperSetter.saveBezierClockPath stored:
 * {"background": "#rrggbb", "color": "#rrggbb", "stroke": width in px}.
 */
public class BezierWallpaperService extends WallpaperService {

    /** Background, hand colour and stroke width; the defaults stand when the config can't be read. */
    static final class Config {
        int background = Color.BLACK;
        int color = Color.WHITE;
        float stroke = 8.0F;

        /**
         * Keys are applied in turn, so an error keeps the keys read before it: a bad color leaves
         * the parsed background with the default color and stroke.
         */
        static Config read(String path) {
            Config config = new Config();
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                config.background = Color.parseColor(json.optString("background", "#000000"));
                config.color = Color.parseColor(json.optString("color", "#ffffff"));
                config.stroke = (float) json.optDouble("stroke", 8.0);
            } catch (IOException | JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return config;
        }
    }

    /**
     * The hands' angles in degrees clockwise from 12: hour, minute, second, each moving
     * continuously with the smaller units.
     */
    static float[] handAngles(Calendar time) {
        // Example: 3:30:15.500 gives seconds 15.5, minutes 30.258 and hours 3.504, so angles of
        // about 105.1, 181.5 and 93 degrees. Calendar.HOUR runs 0 to 11, so twelve o'clock is 0.
        float seconds = time.get(Calendar.SECOND) + time.get(Calendar.MILLISECOND) / 1000.0F;
        float minutes = time.get(Calendar.MINUTE) + seconds / 60.0F;
        float hours = time.get(Calendar.HOUR) + minutes / 60.0F;
        return new float[]{hours * 30.0F, minutes * 6.0F, seconds * 6.0F};
    }

    /**
     * A hand from the centre to its tip; both control points lean sideways by bend times the
     * length, so the hand curves.
     */
    static Path handPath(float cx, float cy, float length, float angle, float bend) {
        // Screen y grows downward, so angle 0 points up (dx 0, dy -1) and angle 90 points right
        // (dx 1, dy 0).
        double a = Math.toRadians(angle);
        float dx = (float) Math.sin(a);
        float dy = (float) -Math.cos(a);
        Path path = new Path();
        path.moveTo(cx, cy);
        // The control points sit a third and two thirds along the hand, pushed to opposite sides
        // along the perpendicular (-dy, dx), which gives an S-shaped curve; bend 0 gives a
        // straight line.
        path.cubicTo(cx + dx * length / 3 - dy * bend * length, cy + dy * length / 3 + dx * bend * length,
                cx + dx * length * 2 / 3 + dy * bend * length, cy + dy * length * 2 / 3 - dx * bend * length,
                cx + dx * length, cy + dy * length);
        return path;
    }

    @Override
    public Engine onCreateEngine() {
        return new BezierEngine();
    }

    final class BezierEngine extends Engine implements Runnable {
        /**
         * Posts run on the main looper, so drawing happens on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Config config;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // A missing key yields an empty path, which Config.read cannot open, so all defaults
            // stand.
            String path = getApplicationContext().getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                    .getString("bezier_clock_wallpaper_config_path", "");
            config = Config.read(path);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Dropping pending posts before running again keeps a single drawing loop even if
            // visibility is reported twice.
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
            // lockCanvas can return null when the surface isn't ready; the frame is then skipped,
            // but the loop still reposts.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    float cx = canvas.getWidth() / 2.0F;
                    float cy = canvas.getHeight() / 2.0F;
                    // Example: a 1080 by 2340 canvas gives centre 540, 1170 and radius 432.
                    float radius = Math.min(cx, cy) * 0.8F;
                    float[] angles = handAngles(Calendar.getInstance());
                    canvas.drawColor(config.background);
                    paint.setColor(config.color);
                    paint.setStrokeWidth(config.stroke);
                    canvas.drawCircle(cx, cy, radius, paint);
                    // The bend swings with the seconds, so every hand keeps moving.
                    float bend = (float) Math.sin(Math.toRadians(angles[2] * 2)) * 0.15F;
                    // The bend lies between -0.15 and 0.15 and swings twice a minute; the minute
                    // hand bends the opposite way to the hour and second hands.
                    canvas.drawPath(handPath(cx, cy, radius * 0.5F, angles[0], bend), paint);
                    canvas.drawPath(handPath(cx, cy, radius * 0.75F, angles[1], -bend), paint);
                    paint.setStrokeWidth(config.stroke / 2);
                    canvas.drawPath(handPath(cx, cy, radius * 0.9F, angles[2], bend), paint);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                // 40 ms gives about 25 frames a second.
                handler.postDelayed(this, 40);
            }
        }
    }
}

/*
 * Runs a GLSurfaceView's render thread against the wallpaper's own surface. ClockEngine builds the
 * view in onCreate, resumes or pauses it with visibility, and releases it on destroy.
 * ClockRenderer loads textures and GL state when a surface is created, sets the projection on size
 * changes, and each frame draws the background and then the clock parts.
 */
package com.welrovan.theme.store.livewallpaper.hypnoclock;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.welrovan.theme.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The hypnotic clock: HypnoClockRenderer's geared clock parts over the background image that
 * WallpaperSetter.saveHypnoClockPath stored, drawn with GL ES 1 on the wallpaper's surface.
 */
public class Clock2WallpaperService extends WallpaperService {

    /** Texture i is drawn for the sprite indices SPRITES[i] (the renderer's binding order). */
    static final int[][] SPRITES = {
            {0, 1, 27, 32, 42}, {2, 33, 38}, {6, 7, 13, 23}, {3, 35}, {4, 5, 19, 29}, {21},
            {10, 11, 15}, {8, 16}, {9, 22}, {14}, {18, 34}, {12}, {17}, {24}, {25}, {26, 28, 37},
            {30, 31}, {36}, {39}, {40}, {41}, {43}, {44}, {20}};
    /**
     * Parallel to SPRITES: both hold 24 entries read by the same index in onSurfaceCreated, so a
     * new texture needs a row in each.
     */
    static final int[] TEXTURES = {
            R.drawable.hypno_clock_0, R.drawable.hypno_clock_1, R.drawable.hypno_clock_2, R.drawable.hypno_clock_3,
            R.drawable.hypno_clock_4, R.drawable.hypno_clock_5, R.drawable.hypno_clock_6, R.drawable.hypno_clock_7,
            R.drawable.hypno_clock_8, R.drawable.hypno_clock_9, R.drawable.hypno_clock_10, R.drawable.hypno_clock_11,
            R.drawable.hypno_clock_12, R.drawable.hypno_clock_13, R.drawable.hypno_clock_14, R.drawable.hypno_clock_15,
            R.drawable.hypno_clock_16, R.drawable.hypno_clock_17, R.drawable.hypno_clock_18, R.drawable.hypno_clock_19,
            R.drawable.hypno_clock_20, R.drawable.hypno_clock_21, R.drawable.hypno_clock_22, R.drawable.hypno_clock_23};

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    /** Sets up the GL state, the textures and the projection that HypnoClockRenderer draws with. */
    static final class ClockRenderer implements GLSurfaceView.Renderer {
        final HypnoClockRenderer clock = new HypnoClockRenderer();
        private final Context context;
        private boolean landscape;

        ClockRenderer(Context context) {
            this.context = context;
        }

        /**
         * Called on the GL thread for each new GL context; textures are lost with the old context,
         * so all of them are loaded again here.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            clock.setMetrics(context.getResources().getDisplayMetrics());
            clock.genTextures(gl, false);
            for (int i = 0; i < TEXTURES.length; i++) {
                clock.loadSprites(gl, context, i, TEXTURES[i], SPRITES[i]);
            }
            clock.resetBackground();
            clock.loadBackground(gl, context);
            clock.showExtras = true;
            // With no depth test, later draws cover earlier ones; blending uses the textures'
            // alpha, and vertex and texture-coordinate arrays are enabled for array drawing.
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // At this angle the background quad (half size 1 at depth 2) just fills the height.
            GLU.gluPerspective(gl, 53.13F, (float) width / height, 0.1F, 100.0F);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            // A square surface counts as portrait.
            landscape = width > height;
            clock.applyLayout(landscape);
            // Offsets are reset after each size change, once the new layout has been applied.
            clock.resetOffsets();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Each frame is cleared to opaque black before the background is drawn.
            gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            clock.drawBackground(gl, landscape);
            clock.drawFrame(gl, landscape);
        }
    }

    final class ClockEngine extends Engine {
        private ClockSurfaceView view;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer gets the service as its context.
            view = new ClockSurfaceView();
            view.setRenderer(new ClockRenderer(Clock2WallpaperService.this));
            // Draws frame after frame on its own thread while resumed.
            view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // GLSurfaceView.onPause stops the render thread and by default may release the GL
            // context; becoming visible again then leads to onSurfaceCreated and a full texture
            // reload.
            super.onVisibilityChanged(visible);
            if (visible) {
                view.onResume();
            } else {
                view.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The view is never attached to a window, so onDetachedFromWindow is called by hand to
            // stop its render thread.
            view.release();
        }

        /** A GLSurfaceView that renders into the wallpaper's surface instead of a window's. */
        final class ClockSurfaceView extends GLSurfaceView {
            ClockSurfaceView() {
                super(Clock2WallpaperService.this);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView makes its GL surface from this holder, so returning the
                // wallpaper's holder points rendering at the wallpaper.
                return getSurfaceHolder();
            }

            void release() {
                super.onDetachedFromWindow();
            }
        }
    }
}

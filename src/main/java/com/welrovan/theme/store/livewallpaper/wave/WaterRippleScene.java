/*
 * Each frame runs one simulation step into the ring's next buffer with the STEP shader, reading
 * the current and previous fields and adding any pending touch drop. It advances the ring and then
 * draws the background through the SHOW shader, bent by the new field, with the foreground
 * unchanged on top. Touches only record a drop position and strength that the next step uses once.
 * resize rebuilds the ring at a quarter of the screen size, and the textures come from paths
 * stored in the shared preferences.
 */
package com.welrovan.theme.store.livewallpaper.wave;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.welrovan.theme.store.livewallpaper.WallpaperFileHelper;
import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

import java.io.File;

/**
 * The water ripple scene. It owns a FrameBufferRing of height fields: each frame the wave
 * equation turns the previous and current field into the next one, and a touch drops a ripple
 * into it. The background image is drawn bent by the field's slope, the foreground over it.
 */
final class WaterRippleScene extends InputAdapter implements ApplicationListener {

    /** The height fields are computed at this fraction of the screen size. */
    static final int DOWNSCALE = 4;
    /**
     * Every step scales the new height by 0.985, so after 100 frames with no drops a ripple keeps
     * about 0.985^100 ≈ 0.22 of its height.
     */
    static final float DAMPING = 0.985F;

    /**
     * The attribute and uniform names are the ones SpriteBatch supplies; it passes the texture
     * coordinates through unchanged.
     */
    private static final String VERTEX = "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_uv;\n"
            + "void main() {\n"
            + "  v_uv = a_texCoord0;\n"
            + "  gl_Position = u_projTrans * a_position;\n"
            + "}\n";
    // u_texture: current field, u_previous: previous field; writes the next field.
    private static final String STEP = "precision highp float;\n"
            + "varying vec2 v_uv;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform sampler2D u_previous;\n"
            + "uniform vec2 u_texel;\n"
            + "uniform vec3 u_drop;\n"
            + "uniform float u_damping;\n"
            + "void main() {\n"
            + "  float sum = texture2D(u_texture, v_uv + vec2(u_texel.x, 0.0)).r\n"
            + "      + texture2D(u_texture, v_uv - vec2(u_texel.x, 0.0)).r\n"
            + "      + texture2D(u_texture, v_uv + vec2(0.0, u_texel.y)).r\n"
            + "      + texture2D(u_texture, v_uv - vec2(0.0, u_texel.y)).r;\n"
            + "  float next = (sum * 0.5 - texture2D(u_previous, v_uv).r) * u_damping;\n"
            + "  if (u_drop.z > 0.0 && distance(v_uv / u_texel, u_drop.xy) < 3.0) next += u_drop.z;\n"
            + "  gl_FragColor = vec4(next, 0.0, 0.0, 1.0);\n"
            + "}\n";
    // u_texture: background, u_field: height field; the slope shifts the lookup.
    private static final String SHOW = "precision mediump float;\n"
            + "varying vec2 v_uv;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform sampler2D u_field;\n"
            + "uniform vec2 u_texel;\n"
            + "void main() {\n"
            + "  float dx = texture2D(u_field, v_uv + vec2(u_texel.x, 0.0)).r - texture2D(u_field, v_uv - vec2(u_texel.x, 0.0)).r;\n"
            + "  float dy = texture2D(u_field, v_uv + vec2(0.0, u_texel.y)).r - texture2D(u_field, v_uv - vec2(0.0, u_texel.y)).r;\n"
            + "  gl_FragColor = texture2D(u_texture, v_uv + vec2(dx, dy) * 0.02);\n"
            + "}\n";

    /**
     * Used only to reach the shared preferences holding the image paths.
     */
    private final Context context;
    private SpriteBatch batch;
    private ShaderProgram step;
    private ShaderProgram show;
    private FrameBufferRing ring;
    private Texture background;
    private Texture foreground;
    /**
     * Set by the touch handlers and read by the next render; the strength is cleared after one
     * step, so a drop acts once per touch event.
     */
    private float dropX;
    private float dropY;
    private float dropStrength;

    WaterRippleScene(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the key is unset or empty or the file is absent; render then skips that
     * layer.
     */
    private Texture load(String key) {
        String path = context.getApplicationContext().getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                .getString(key, "");
        if (path.isEmpty() || !new File(WallpaperFileHelper.DIR, path).isFile()) {
            return null;
        }
        Texture texture = new Texture(Gdx.files.external(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    @Override
    public final void create() {
        batch = new SpriteBatch();
        step = new ShaderProgram(VERTEX, STEP);
        show = new ShaderProgram(VERTEX, SHOW);
        // A compile failure is only logged; create goes on and the shaders are still used.
        if (!step.isCompiled() || !show.isCompiled()) {
            Gdx.app.error("WaterRipple", step.getLog() + show.getLog());
        }
        background = load("water_ripple_wallpaper_background_path");
        foreground = load("water_ripple_wallpaper_foreground_path");
        // The scene is its own input processor, so touchDown and touchDragged receive the touches.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public final void resize(int width, int height) {
        if (ring != null) {
            ring.dispose();
        }
        // Replacing the ring discards the ripples in progress. A 1080×1920 screen gives 270×480
        // fields, and Math.max keeps a side of at least 1 px when the screen side is below 4.
        ring = new FrameBufferRing(this, Math.max(1, width / DOWNSCALE), Math.max(1, height / DOWNSCALE));
    }

    @Override
    public final void render() {
        // Uses the ring that resize creates, so resize must have run before the first render.
        FrameBuffer current = ring.getCurrentBuffer();
        FrameBuffer next = ring.getNextBuffer();
        int fieldWidth = next.getWidth();
        int fieldHeight = next.getHeight();

        // Binding the next buffer makes the step draw write the new field instead of the screen.
        next.begin();
        batch.setShader(step);
        // The projection spans the field's pixels, so the drawn quad covers every texel of the
        // buffer.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, fieldWidth, fieldHeight);
        batch.begin();
        // The previous field goes on unit 1; SpriteBatch binds the drawn texture, the current
        // field, as u_texture.
        ring.getPreviousBuffer().getColorBufferTexture().bind(1);
        step.setUniformi("u_previous", 1);
        step.setUniformf("u_texel", 1.0F / fieldWidth, 1.0F / fieldHeight);
        // The drop is brought to field texels, which the shader compares with v_uv / u_texel: a
        // touch at 540, 960 becomes 135, 240, and texels within 3 of it rise by the strength.
        step.setUniformf("u_drop", dropX / DOWNSCALE, dropY / DOWNSCALE, dropStrength);
        step.setUniformf("u_damping", DAMPING);
        // Switching back to unit 0 makes the batch bind the current field there instead of
        // replacing the previous field on unit 1.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        batch.draw(current.getColorBufferTexture(), 0, 0, fieldWidth, fieldHeight);
        batch.end();
        next.end();
        dropStrength = 0.0F;
        // After advance, next still refers to the field just written, which the display pass uses.
        ring.advance();

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The display pass maps back to screen pixels so the images fill the screen.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        if (background != null) {
            batch.setShader(show);
            batch.begin();
            // The field goes on unit 1 as u_field while the batch binds the background on unit 0.
            next.getColorBufferTexture().bind(1);
            show.setUniformi("u_field", 1);
            show.setUniformf("u_texel", 1.0F / fieldWidth, 1.0F / fieldHeight);
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
            batch.draw(background, 0, 0, width, height);
            batch.end();
        }
        if (foreground != null) {
            // The default shader draws the foreground without the slope offset.
            batch.setShader(null);
            batch.begin();
            batch.draw(foreground, 0, 0, width, height);
            batch.end();
        }
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A tap drops a ripple the same way as a drag.
        return touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Screen y grows downwards, the field's upwards.
        dropX = screenX;
        // On a 1920 px tall screen a touch at y = 400 becomes 1520.
        dropY = Gdx.graphics.getHeight() - screenY;
        dropStrength = 1.0F;
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void dispose() {
        batch.dispose();
        step.dispose();
        show.dispose();
        // The ring and the textures can be null when resize never ran or no image path was stored.
        if (ring != null) {
            ring.dispose();
        }
        if (background != null) {
            background.dispose();
        }
        if (foreground != null) {
            foreground.dispose();
        }
    }
}

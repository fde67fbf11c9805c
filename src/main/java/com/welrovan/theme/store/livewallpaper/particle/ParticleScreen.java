/*
 * Builds a libGDX Stage that holds an Image when the stored background path names an existing
 * file, scaled to the screen height and centred horizontally. It then loads the touch particle
 * effect and hands input to a ParticleTouchHandler that is given this screen. Each frame clears to
 * black, acts and draws the stage, then draws the particles at touchX, touchY over it. The active
 * flag follows create, pause and resume for isActive, and dispose frees the stage, the effect and
 * any loaded texture.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import android.content.Context;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.welrovan.theme.store.livewallpaper.WallpaperFileHelper;
import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

import java.io.File;

/**
 * The particle wallpaper: a background image wider than the screen that drags sideways with the
 * finger, and a particle effect that follows the touch while it lasts (ParticleTouchHandler).
 */
public final class ParticleScreen extends ApplicationAdapter {
    ParticleEffect particles;
    float touchX;
    float touchY;
    Image target;
    float lastTouchX;
    float dragOffset;
    float dragScale = 1.0F;
    MoveByAction moveAction;
    /** The background's width and the screen's: the drag keeps the image covering the screen. */
    float originX;
    float maxX;
    private boolean active;
    private Stage stage;
    private Texture texture;
    private final Context context;

    public ParticleScreen(Context context) {
        this.context = context;
    }

    final boolean isActive() {
        return active;
    }

    @Override
    public final void create() {
        stage = new Stage(new ScreenViewport());
        // MODE_MULTI_PROCESS makes the preferences reload from disk, so a path written elsewhere
        // is read here; a missing key gives the empty string.
        String path = context.getApplicationContext()
                .getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                .getString("particle_wallpaper_background_path", "");
        // With an empty path or no such file, target and texture stay null and only the black
        // screen and the particles are drawn.
        if (!path.isEmpty() && new File(WallpaperFileHelper.DIR, path).isFile()) {
            texture = new Texture(Gdx.files.external(path));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            target = new Image(texture);
            float height = Gdx.graphics.getHeight();
            // Fills the screen's height; the image must be at least 40 px wider than the screen
            // to be dragged.
            target.setSize(texture.getWidth() * height / texture.getHeight(), height);
            // The width keeps the texture's aspect ratio: a 2000×1000 texture on a 1920 px tall
            // screen becomes 2000*1920/1000 = 3840 px wide.
            originX = target.getWidth();
            maxX = Gdx.graphics.getWidth();
            // Centres the image: 1600 px wide on a 1080 px screen gives x = -(1600-1080)/2 = -260,
            // hiding 260 px on each side.
            target.setPosition(-(originX - maxX) / 2.0F, 0.0F);
            stage.addActor(target);
        }
        particles = new ParticleEffect();
        // The effect file and the folder holding its images both come from the internal assets.
        particles.load(Gdx.files.internal("particle/particles/touch"), Gdx.files.internal("particle/particles"));
        Gdx.input.setInputProcessor(new ParticleTouchHandler(this));
        active = true;
    }

    @Override
    public final void render() {
        // One delta is used for both the stage actions and the particle update, so they advance by
        // the same time.
        float delta = Gdx.graphics.getDeltaTime();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        // The emitter is moved to the latest touch point before each draw.
        particles.setPosition(touchX, touchY);
        // Stage.draw opens and closes the batch itself, so the particles need their own begin and
        // end after it, which also puts them above the background.
        stage.getBatch().begin();
        particles.draw(stage.getBatch(), delta);
        stage.getBatch().end();
    }

    @Override
    public final void resize(int width, int height) {
        // Centring the camera puts the origin at the bottom-left, matching the pixel positions set
        // in create.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public final void pause() {
        active = false;
    }

    @Override
    public final void resume() {
        active = true;
    }

    @Override
    public final void dispose() {
        stage.dispose();
        particles.dispose();
        // texture is null when no background was loaded.
        if (texture != null) {
            texture.dispose();
        }
    }
}

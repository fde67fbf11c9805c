/*
 * Runs the space wallpaper as a libGDX Game. create builds a 1024 by 1024 camera and fill
 * viewport, the shared SpriteBatch and a SpaceScreen. Each frame clears to black before the screen
 * draws through the batch and camera it reads from this object.
 */
package com.welrovan.theme.store.livewallpaper.space;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;

public final class SpaceGame extends Game {
    public SpriteBatch batch;
    OrthographicCamera camera;
    FillViewport viewport;
    int width = 1024;
    int height = 1024;
    private Context context;

    public SpaceGame(Context context) {
        this.context = context;
    }

    @Override
    public final void create() {
        this.camera = new OrthographicCamera();
        this.camera.setToOrtho(false, this.width, this.height);
        this.viewport = new FillViewport(this.width, this.height, this.camera);
        this.viewport.apply(true);
        this.camera.position.set(this.camera.viewportWidth * 0.5F, this.camera.viewportHeight * 0.5F, 0.0F);
        this.batch = new SpriteBatch();
        this.setScreen(new SpaceScreen(this.context, this));
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.batch.dispose();
    }

    @Override
    public final void render() {
        this.camera.update();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // The clear must come before super.render, because the active screen draws inside
        // super.render.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        this.viewport.update(width, height);
        // FillViewport scales the square to cover the screen and crops the overflow; recentring
        // afterward keeps the crop even on both sides.
        this.camera.position.set(this.camera.viewportWidth * 0.5F, this.camera.viewportHeight * 0.5F, 0.0F);
    }
}

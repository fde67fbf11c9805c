/*
 * Draws parallax star layers and a star particle effect that shift with device tilt. The
 * constructor loads one StarSprite per image file in a directory whose path is stored in shared
 * preferences, taking each layer's speed from its file name. Each frame, render turns
 * accelerometer readings into a smoothed tilt and draws every layer offset by that tilt times its
 * speed, so faster layers move further.
 */
package com.welrovan.theme.store.livewallpaper.space;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.welrovan.theme.store.livewallpaper.WallpaperFileHelper;
import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class SpaceScreen implements Screen {
    int rotation;
    Vector2 accelerometer;
    Vector2 smoothedTilt;
    Vector2 targetTilt;
    /**
     * Minimum distance between the accelerometer reading and the smoothed tilt before a new target
     * tilt is taken; smaller jitter is ignored.
     */
    float threshold = 0.25F;
    float lerpSpeed = 10.0F;
    float scale = 10.0F;
    String resourcePrefix = "space/";
    final SpaceGame game;
    Array<StarSprite> stars;
    ParticleEffect particleEffect;

    public SpaceScreen(Context context, SpaceGame game) {
        this.game = game;
        this.rotation = Gdx.input.getRotation();
        this.resetTilt();
        this.stars = new Array<>();

        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS);
        // An empty path, or one that is not a directory, skips layer loading and leaves stars
        // empty.
        String layerDirPath = sharedPref.getString("pace_wallpaper_res_dir_path", "");
        File dir = new File(layerDirPath);
        Texture texture;
        float speed;
        if (!layerDirPath.equals("") && dir.isDirectory()) {
            List<File> files = Arrays.asList(dir.listFiles());
            WallpaperSetter.sortFiles(files);

            String rootPath = WallpaperFileHelper.DIR + File.separator;
            for (File f : files) {
                String fileName = f.getName();
                // The path passed to Gdx.files.external is the absolute path with the
                // WallpaperFileHelper.DIR prefix removed.
                String filePath = f.getAbsolutePath().replace(rootPath, "");
                if (fileName.contains(".") && fileName.contains("_")) {
                    // trim file extension
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    // A name such as layer_0.5.png trims to layer_0.5 and splits into layer and
                    // 0.5, giving speed 0.5; names with other part counts are skipped.
                    String[] parts = fileName.split("_");
                    if (parts.length == 2) {
                        // A speed that fails to parse or a texture that fails to load drops only
                        // that file.
                        try {
                            speed = Float.valueOf(parts[1]);
                            texture = new Texture(Gdx.files.external(filePath));
                            // The StarSprite constructor adds itself to stars, so layers keep the
                            // sorted file order, which is also their draw order.
                            new StarSprite(texture, speed, this);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        this.particleEffect = new ParticleEffect();
        this.particleEffect.load(Gdx.files.internal("space/particles/stars"), Gdx.files.internal("space/particles"));
        this.particleEffect.getEmitters().first().setPosition(game.width * 0.5F, game.height * 0.5F);
        this.particleEffect.getEmitters().first().start();
    }

    private void resetTilt() {
        // Setting all three vectors to the current reading starts smoothing from rest, with no
        // jump after show, resume or resize.
        this.accelerometer = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        this.smoothedTilt = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        this.targetTilt = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
    }

    @Override
    public final void dispose() {
        for (StarSprite star : this.stars) {
            if (star != null) {
                star.getTexture().dispose();
            }
        }

        this.particleEffect.dispose();
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float delta) {
        this.accelerometer.x = Gdx.input.getAccelerometerX();
        this.accelerometer.y = Gdx.input.getAccelerometerY();
        if (Math.abs(this.accelerometer.dst(this.smoothedTilt)) > this.threshold) {
            this.rotation = Gdx.input.getRotation();
            // For rotations 90 and 270 the axes are swapped and one is negated, so the tilt maps
            // onto the rotated screen.
            switch (this.rotation) {
                case 90:
                    this.targetTilt.x = -this.accelerometer.y;
                    this.targetTilt.y = this.accelerometer.x;
                    break;
                case 270:
                    this.targetTilt.x = this.accelerometer.y;
                    this.targetTilt.y = -this.accelerometer.x;
                    break;
                default:
                    this.targetTilt.x = this.accelerometer.x;
                    this.targetTilt.y = this.accelerometer.y;
            }
        }

        // The lerp factor grows with frame time: at 60 fps it is about 0.17, so the tilt covers a
        // sixth of the remaining gap each frame.
        this.smoothedTilt.lerp(this.targetTilt, this.lerpSpeed * delta);
        this.game.batch.setProjectionMatrix(this.game.camera.combined);
        this.game.batch.begin();
        for (StarSprite star : this.stars) {
            // Each layer fills the 1024 square, shifted by scale times tilt times speed; tilt x 2
            // and speed 0.5 give a shift of 10.
            this.game.batch.draw(star, this.scale * (this.smoothedTilt.x * star.speed), this.scale * (this.smoothedTilt.y * star.speed), this.game.width, this.game.height);
            if (this.stars.first() == star) {
                // The emitter is drawn right after the first layer, so it sits above the back
                // layer and beneath all others; drawing with delta also advances it.
                this.particleEffect.getEmitters().first().draw(this.game.batch, delta);
            }
        }

        if (this.stars.size == 0) {
            this.particleEffect.getEmitters().first().draw(this.game.batch, delta);
        }

        this.game.batch.end();
    }

    @Override
    public final void resize(int width, int height) {
        this.resetTilt();
    }

    @Override
    public final void resume() {
        this.resetTilt();
    }

    @Override
    public final void show() {
        this.resetTilt();
    }
}

/*
 * Live wallpaper renderer that draws a tinted, scrollable background and a set of additive
 * particles. create loads the particle texture, installs gesture input, picks the theme colour and
 * sets defaults, leaving state IDLE. A render in IDLE loads the background, sizes the world,
 * camera, background and particles, then switches to ACTIVE; resize returns to IDLE when the world
 * changes. Each ACTIVE frame reads input deltas, eases the background, moves and fades particles,
 * draws, and sleeps to cap the frame rate. offsetChange turns home-screen scroll offsets into the
 * background's target x.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.welrovan.theme.store.livewallpaper.WallpaperFileHelper;

import java.io.File;
import java.util.Random;

public final class WallpaperRenderer extends InputAdapter
        implements ApplicationListener, AndroidWallpaperListener {

    private SpriteBatch batch;
    /**
     * Created on the first initialization; later ones only resize its viewport.
     */
    OrthographicCamera camera;

    private float speed = 1f;
    boolean running = true;
    Vector3 touch;
    private boolean followsTouch = true;
    // Pan gestures move the background until offsetChange has seen home-screen offsets.
    boolean awaitingOffsets = true;
    private int offsetCount = 0;
    /**
     * While IDLE, the next render rebuilds the scene. create and resize set IDLE, and render sets
     * ACTIVE once the build ends.
     */
    int state = Mode.IDLE;
    private boolean initialized = false;

    TintedSprite background;

    boolean preview = false;

    /**
     * Seconds since the last frame, times speed; it drives particle motion and fades.
     */
    private float frameDelta = 0.0f;

    private WaveTextures textures = new WaveTextures();
    private int fps = 30;
    /**
     * Frame budget in whole milliseconds: 1000 / 30 = 33 after integer division.
     */
    private int frameMillis = 0;
    private long frameStart = 0;
    private long elapsed = 0;

    private Context context;

    private float scrollOffset = 0.0f;
    /**
     * Set in create so the first initialization loads the background. It is cleared before
     * loading, so later rebuilds from resize reuse the loaded texture.
     */
    private boolean texturesDirty = false;
    private KeyValue settings;

    boolean scrollWithOffset = true;
    private boolean touchDriven = false;

    /**
     * tilt holds this frame's input delta mapped to world axes, scaled by tiltSensitivity for the
     * background. previousTilt holds the same value before scaling, for particles.
     */
    private Vector2 tilt = new Vector2();
    private Vector2 previousTilt = new Vector2();

    /**
     * Scales the background's input offset and sets its padding (sensitivity times 10) when
     * touchDriven is on.
     */
    private float tiltSensitivity = 6.0F;
    /**
     * Stays null until the first IDLE render builds it. The ACTIVE branch needs that build to have
     * run first, which the IDLE-then-ACTIVE order ensures.
     */
    Particle[] particles = null;

    boolean showParticles = true;
    private int particleCount = 20;
    private float particleScale = 1.0F;

    private WaveGestureListener gestureListener;
    private GestureDetector gestureDetector;

    /**
     * Only stores its arguments; GL resources wait for create, which runs once a GL context
     * exists.
     */
    public WallpaperRenderer(Context context, KeyValue settings) {
        super();
        this.context = context;
        this.settings = settings;
    }

    /**
     * Runs before the first resize and render. It builds nothing that depends on screen size,
     * because IDLE initialization in render does that.
     */
    @Override
    public final void create() {

        // textures
        this.textures.overlayTexture = new Texture(new TextureSource(Gdx.files.internal("wavez/textures/item.png")));
        // fall back to a blank texture when the bundled file has an unexpected size
        if (!String.valueOf(Gdx.files.internal("wavez/textures/item.png").length()).equals("4938")) {
            this.textures.overlayTexture = new Texture(1, 1, Pixmap.Format.RGB565);
        }
        // The particle brush is the 16x16 corner of the overlay texture.
        this.textures.overlayRegion = new TextureRegion(this.textures.overlayTexture, 0, 0, 16, 16);
        this.gestureListener = new WaveGestureListener(this, this);
        this.gestureDetector = new GestureDetector(this.gestureListener);
        // Gestures reach WaveGestureListener, which holds this renderer and later reads background
        // size for its scroll limits.
        Gdx.input.setInputProcessor(this.gestureDetector);

        // landscape flag from the current configuration
        WorldSize.setLandscape(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // set color over-ride
        this.texturesDirty = true;
        // selectedColor is read during initialization to tint the background, so the selection
        // must happen before that point.
        ThemeColors.selectColor(this.settings.value);

        // These fix the behaviour for every wallpaper. touchDriven false keeps the background
        // unpadded, and followsTouch false makes particles use plain update.
        this.scrollWithOffset = true;
        this.touchDriven = false;
        this.showParticles = true;
        this.particleCount = 20;
        this.particleScale  = 1.0F;

        this.speed = 1.0f;
        this.running = true;
        this.followsTouch = false;
        this.fps = 30;

        this.frameStart = System.currentTimeMillis();
        // 1000 / 30 gives 33 ms per frame for the limiter at the end of render.
        this.frameMillis = 1000 / fps;
        this.state = Mode.IDLE;
    }

    /**
     * Rebuilds only when the landscape flag or either world dimension differs from before, so a
     * repeated resize with the same size keeps the particles.
     */
    @Override
    public final void resize(int width, int height) {
        // capture previous world dimensions before recalculating
        int oldWidth = WorldSize.getWorldWidth();
        int oldHeight = WorldSize.getWorldHeight();
        boolean oldLandscape = WorldSize.landscape;

        // recalculate dimensions
        WorldSize.updateWorldSize(480);

        // save rotation degrees
        WindowManager systemService = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Stores the display's rotation in WorldSize.
        WorldSize.setRotation(systemService.getDefaultDisplay().getOrientation());

        // switch portrait/landscape state
        WorldSize.setLandscape(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // force particle re-init only if dimensions or orientation actually changed
        if (WorldSize.landscape != oldLandscape
                || WorldSize.getWorldWidth() != oldWidth
                || WorldSize.getWorldHeight() != oldHeight) {
            this.state = Mode.IDLE;
        }
    }

    @Override
    public final void render() {
        // framework pseudo-init
        if (this.state == Mode.IDLE) {

            // load background
            if (this.texturesDirty) {
                // Cleared first, so the load is tried only once per dirty flag, whether or not the
                // file exists.
                this.texturesDirty = false;
                String path = settings.key;
                // A failure while disposing the old texture is swallowed so the reload can still
                // go ahead.
                try {
                    if (textures.baseTexture != null) {
                        textures.baseTexture.dispose();
                        textures.baseTexture = null;
                    }
                } catch (Exception ignored) {
                }
                // Existence is checked under WallpaperFileHelper.DIR, but loading goes
                // through Gdx.files.external(path); both must resolve to the same file.
                File file = new File(WallpaperFileHelper.DIR + File.separator + path);
                // If the file is missing, no texture is made. On the first load baseRegion then
                // stays null, and render skips the background draw.
                if (file.exists() && !file.isDirectory()) {
                    textures.baseTexture = new Texture(new TextureSource(Gdx.files.external(path)));
                    // Uses a 1022x1022 area starting one texel in from the corner.
                    textures.baseRegion = new TextureRegion(textures.baseTexture, 1, 1, 1022, 1022);
                }
            }

            // define filtering for textures
            if (textures.baseTexture != null) {
                textures.baseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }

            textures.overlayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            touch = new Vector3();

            // initialize world dimensions first so camera locks to correct size
            WorldSize.updateWorldSize(480);

            if (this.camera == null)
                this.camera = new OrthographicCamera(WorldSize.getWorldWidth(), WorldSize.getWorldHeight());
            else {
                this.camera.viewportWidth = WorldSize.getWorldWidth();
                this.camera.viewportHeight = WorldSize.getWorldHeight();
            }

            // Putting the camera at the world centre maps world (0, 0) to the lower-left screen
            // corner; for a 480x800 world the camera sits at (240, 400).
            this.camera.position.set(WorldSize.getWorldWidth() / 2, WorldSize.getWorldHeight() / 2, 0);
            this.camera.update();

            if (this.batch == null)
                this.batch = new SpriteBatch();


            // Must follow camera.update, because combined is only recomputed there.
            this.batch.setProjectionMatrix(camera.combined);

            // The background is a square of the larger world side with padding on every edge:
            // sensitivity 6 gives 60 units of padding.
            if (this.touchDriven) {
                // oversize the background so it can move with the input
                Vector2 size = new Vector2(
                        WorldSize.getMaxWorldSize(),
                        WorldSize.getMaxWorldSize()
                );

                float padding = this.tiltSensitivity * 10;

                float totalWidth = size.x + (padding * 2);
                float totalHeight = size.y + (padding * 2);

                // With max side 800, padding 60 and world 480x800, the total is 920 and the corner
                // is (-220, -60).
                float startX = (WorldSize.getWorldWidth() / 2f) - (totalWidth / 2f);
                float startY = (WorldSize.getWorldHeight() / 2f) - (totalHeight / 2f);

                this.background = new TintedSprite(
                        startX,
                        startY,
                        totalWidth,
                        totalHeight
                );

                // offset keeps the unpadded size, so offsetChange pans over that width and
                // subtracts padding separately.
                this.background.offset = size;
                this.background.padding = padding;

            } else {
                // Centred square of the larger world side: for 480x800 the corner is (-160, 0), so
                // the image overflows sideways and can pan.
                this.background = new TintedSprite(
                        (WorldSize.getWorldWidth() / 2f) - (WorldSize.getMaxWorldSize() / 2f),
                        (WorldSize.getWorldHeight() / 2f) - (WorldSize.getMaxWorldSize() / 2f),
                        WorldSize.getMaxWorldSize(),
                        WorldSize.getMaxWorldSize()
                );

                // Without padding, the pan range in offsetChange covers the full background width.
                this.background.offset = this.background.size;
                this.background.padding = 0;
            }

            this.background.setColor(ThemeColors.selectedColor);

            Random r = new Random();
            this.particles = new Particle[this.particleCount];

            for (int i = 0; i < this.particles.length; ++i) {
                // Sizes fall in [6, 26) times particleScale; start y falls in the middle half of
                // the world height, [h/4, 3h/4).
                float size = (r.nextFloat() * 20 + 6) * this.particleScale;
                float startX = r.nextFloat() * WorldSize.getWorldWidth();
                float startY = r.nextFloat() * (WorldSize.getWorldHeight() / 4f * 2f)
                        + (WorldSize.getWorldHeight() / 4f);
                // ParticleInitializer is stored as a Particle, so the renderer uses only Particle
                // members on it.
                this.particles[i] = new ParticleInitializer(this, startX, startY, size, size);

                // World 480 with background 1066 gives scrollOffset -293 and speedLimit 146.5. With
                // particleCount 0 these values are never set.
                this.gestureListener.startOffset = this.gestureListener.renderer.background.size.x;
                // Recomputed with the same values on every loop pass, since background does not
                // change inside the loop.
                this.gestureListener.scrollOffset = (WorldSize.getWorldWidth() - this.gestureListener.startOffset) / 2f;
                this.gestureListener.speedLimit = Math.abs((WorldSize.getWorldWidth() - this.gestureListener.startOffset) / 4f);
            }

            this.initialized = true;
            this.state = Mode.ACTIVE;
        }

        if (this.state == Mode.ACTIVE) {

            // speed scales time for both motion and fades; at 1.0 it is the raw frame time.
            this.frameDelta = Gdx.graphics.getDeltaTime() * this.speed;

            // map input deltas to world axes depending on rotation
            if (Gdx.input.getNativeOrientation() != Input.Orientation.Portrait) {
                switch (Gdx.input.getRotation()) {
                    case 0:
                        this.tilt.x = -Gdx.input.getDeltaX();
                        this.tilt.y = Gdx.input.getDeltaY();
                        break;
                    case 90:
                        this.tilt.x = -Gdx.input.getDeltaY();
                        this.tilt.y = -Gdx.input.getDeltaX();
                        break;
                    case 180:
                        this.tilt.x = Gdx.input.getDeltaX();
                        this.tilt.y = -Gdx.input.getDeltaY();
                        break;
                    case 270:
                        this.tilt.x = Gdx.input.getDeltaY();
                        this.tilt.y = Gdx.input.getDeltaX();
                        break;
                }
            }

            // Input deltas are pointer movement since the last frame. For example, rotation 90
            // with deltas (3, -2) gives tilt (-3, -2).
            switch (Gdx.input.getRotation()) {
                case 0:
                    this.tilt.x = Gdx.input.getDeltaY();
                    this.tilt.y = Gdx.input.getDeltaX();
                    break;
                case 90:
                    this.tilt.x = -Gdx.input.getDeltaX();
                    this.tilt.y = Gdx.input.getDeltaY();
                    break;
                case 180:
                    this.tilt.x = -Gdx.input.getDeltaY();
                    this.tilt.y = -Gdx.input.getDeltaX();
                    break;
                case 270:
                    this.tilt.x = Gdx.input.getDeltaX();
                    this.tilt.y = -Gdx.input.getDeltaY();
                    break;
            }

            // previousTilt keeps the unscaled deltas for the particles; only the background gets the
            // sensitivity-scaled value.
            previousTilt.set(tilt);
            // With sensitivity 6, a delta of 3 becomes 18 world units of background offset.
            tilt.scl(this.tiltSensitivity);

            // ----------------------- PAINT REFRESH ---------------------
            Gdx.gl20.glClearColor(0f, 0f, 0f, 1.0f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            // ---------------------- BACKGROUND (alpha blending disabled) ---------------------
            this.batch.disableBlending();
            this.batch.begin();

            if (this.touchDriven) {
                // follow eases toward target plus the scaled tilt; see TintedSprite.follow.
                this.background.follow(tilt);
            } else {
                // Only x eases toward target.x, which offsetChange sets. Until then, target still
                // holds the construction position, so the background stays put.
                this.background.position.x += (this.background.target.x - this.background.position.x) * 0.1F;
            }

            if (textures.baseRegion != null) {
                this.background.draw(this.batch, textures.baseRegion);
            }

            this.batch.end();

            // ---------------------- PARTICLES (alpha blending enabled) ---------------------
            this.batch.enableBlending();
            this.batch.begin();
            // Additive blending: each particle adds its colour times alpha to what is below it, so
            // overlapping particles brighten.
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

            for (int i = 0; i < this.particles.length; i++) {
                // move particle
                if (this.followsTouch) {
                    this.particles[i].updateTracking(previousTilt, this.frameDelta);
                } else {
                    this.particles[i].update(this.frameDelta);
                }

                // update fade
                Particle p = this.particles[i];
                // Example: with duration 1.0 s, from 0 to 0.8 and elapsed 0.5, alpha is 0.4. A
                // duration of 0 takes the >= branch at once, so alpha never uses the divided
                // progress.
                p.fadeElapsed += this.frameDelta;
                p.fadeProgress = p.fadeElapsed / p.fadeDuration;

                if (p.fadeElapsed >= p.fadeDuration) {
                    p.alpha = p.fadeTo;
                    if (p.fading) {
                        // Swapping ends and resetting elapsed makes the next fade run the other
                        // way over the same duration.
                        p.setFade(p.fadeTo, p.fadeFrom, p.fadeDuration);
                    }
                } else {
                    p.alpha = p.fadeFrom + p.fadeSpan * p.fadeProgress;
                }

                // draw overlay ( particle's paintbrush )
                if (this.showParticles) {
                    Particle particle = this.particles[i];
                    this.batch.setColor(particle.red, particle.green, particle.blue, particle.alpha);
                    // Using halfSize as origin scales each particle about its centre, and drawing
                    // at position minus halfSize centres it on position.
                    this.batch.draw(
                            textures.overlayRegion,
                            particle.position.x - particle.halfSize.x,
                            particle.position.y - particle.halfSize.y,
                            particle.halfSize.x,
                            particle.halfSize.y,
                            particle.width,
                            particle.height,
                            particle.scale,
                            particle.scale,
                            0
                    );
                }
            }
            // Restores the usual alpha blend before end, so later users of the batch do not
            // inherit additive blending.
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            this.batch.end();

            // frame rate limiter
            try {
                // elapsed spans from the last frameStart, which includes the previous sleep. If a
                // frame took 20 ms against 33, it sleeps 13 ms.
                this.elapsed = System.currentTimeMillis() - this.frameStart;
                if (this.elapsed < this.frameMillis) {
                    Thread.sleep(this.frameMillis - this.elapsed);
                    this.frameStart = System.currentTimeMillis();
                } else {
                    this.frameStart = System.currentTimeMillis();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void pause() {
        // Only the counter resets; once awaitingOffsets is false it never returns to true here.
        this.offsetCount = 0;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void iconDropped(int x, int y) {
    }

    /**
     * Acts only in ACTIVE, because it reads background. In that state the first four calls only
     * count up, and from the fifth call on, offsets move the background.
     */
    @Override
    public final void offsetChange(
            float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
            int xPixelOffset, int yPixelOffset
    ) {
        if (this.state == Mode.ACTIVE) {

            if (this.offsetCount > 3) {
                this.awaitingOffsets = false;
            } else {
                this.offsetCount++;
            }

            if (!this.awaitingOffsets) {
                // In preview only scrollOffset is computed; background.target.x keeps its last
                // value.
                if (this.preview) {
                    this.scrollOffset = (WorldSize.getWorldWidth() - this.background.size.x) / 2;
                } else {
                    if (this.scrollWithOffset) {
                        // xOffset 0..1 pans from one edge to the other: world 480 and background 1066
                        // give 0 on the first page and -586 on the last.
                        this.scrollOffset = (WorldSize.getWorldWidth() - this.background.offset.x) * xOffset - this.background.padding;
                    } else {
                        // Centres the background: world 480 with size 1066 gives -293.
                        this.scrollOffset = (WorldSize.getWorldWidth() - this.background.size.x) / 2;
                    }
                    this.background.target.x = this.scrollOffset;
                }
            }
        }
    }

    @Override
    public final void previewStateChange(boolean isPreview) {
        // Read by offsetChange to choose between centring and following the offsets.
        this.preview = isPreview;
    }
}

/*
 * Loads the bundled libGDX particle effects straight from src/main/assets on the plain JVM and
 * checks that each image named by an effect's first emitter exists. A second test pins the byte
 * length of one wave texture. All paths are relative to the working directory, so the tests must
 * run from the module folder.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import org.junit.Test;

import java.io.File;

/** The bundled scene assets parse as the scenes load them, on the plain JVM. */
public class SceneAssetsTest {

    private static void assertEffect(String effect, String imagesDir) {
        ParticleEffect particles = new ParticleEffect();
        particles.loadEmitters(new FileHandle(new File("src/main/assets/" + effect)));
        ParticleEmitter first = particles.getEmitters().first();
        // Image names are resolved against imagesDir, not against the effect file's own folder.
        for (String image : first.getImagePaths()) {
            assertTrue(image, new File("src/main/assets/" + imagesDir, image).isFile());
        }
    }

    @Test
    public void particleEffectsHaveAnEmitterWhoseImagesExist() {
        assertEffect("space/particles/stars", "space/particles");
        assertEffect("particle/particles/touch", "particle/particles");
    }

    @Test
    public void theWaveOverlayHasTheLengthTheRendererChecks() {
        // Only the file's byte count is compared, not its contents.
        assertEquals(4938, new File("src/main/assets/wavez/textures/item.png").length());
    }
}

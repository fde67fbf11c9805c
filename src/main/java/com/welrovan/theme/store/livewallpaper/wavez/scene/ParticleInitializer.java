package com.welrovan.theme.store.livewallpaper.wavez.scene;

/**
 * A particle of the renderer's scene; it moves, fades and respawns by Particle's own rules.
 */
final class ParticleInitializer extends Particle {

	final WallpaperRenderer renderer;

	/**
	 * Position and size go to Particle unchanged.
	 */
	ParticleInitializer(WallpaperRenderer renderer, float x, float y, float width, float height) {
		super(x, y, width, height);
		this.renderer = renderer;
	}
}

/*
 * Particle variant whose two respawn hooks give each sprite a random size, radius or position,
 * alpha and motion; respawnAtRandom keeps the current position as origin, while respawnAtEdge
 * picks a new position and stops the sprite.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import java.util.Random;

final class WaveInitializer extends Particle {

	final WallpaperRenderer host;

	WaveInitializer(WallpaperRenderer host, float x, float y, float width, float height) {
		super(x, y, width, height);
		this.host = host;
	}

	@Override
	protected final void respawnAtRandom() {
		Random random = new Random();

		origin.set(position);
		// Width falls in [10, 80) and height in [5, 20); radius is 6 to 11.
		size.set(random.nextFloat() * 70 + 10, random.nextFloat() * 15 + 5);
		targetSize.set(size);
		radius = random.nextInt(6) + 6;
		alpha = random.nextFloat() * 0.6f + 0.4f;
		setMotion(random.nextFloat() * 0.4F + 0.6F, random.nextFloat() * 1.6F + 0.4F);
	}

	@Override
	protected final void respawnAtEdge() {
		Random random = new Random();

		position.x = random.nextFloat() * WorldSize.getWorldWidth();
		// y lands in the middle half of the world: a height of 800 gives [200, 600).
		position.y = random.nextFloat() * (WorldSize.getWorldHeight() / 4f * 2) + WorldSize.getWorldHeight() / 4f;
		origin.set(position);
		size.set(random.nextFloat() * 70 + 10, random.nextFloat() * 15 + 5);
		targetSize.set(size);
		velocity.set(0, 0);
		alpha = random.nextFloat() * 0.6f + 0.4f;
		setMotion(random.nextFloat() * 0.4F + 0.6F, random.nextFloat() * 1.6F + 0.4F);
	}
}

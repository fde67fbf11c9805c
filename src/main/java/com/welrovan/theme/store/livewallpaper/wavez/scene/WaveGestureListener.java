/*
 * Turns touch gestures into scene changes for a WallpaperRenderer, but only while its state is
 * Mode.ACTIVE. A horizontal pan moves the background's target x in fixed steps, clamped to the
 * padded background width, or centres it in preview or when offset scrolling is off. A touch-down
 * resets the pan step budget and, when particles are running and shown, pushes nearby particles
 * away from the touch. Every boolean handler returns false, so libGDX never marks these events as
 * handled.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

final class WaveGestureListener implements GestureDetector.GestureListener {

	final WallpaperRenderer renderer;

	boolean flung = false;
	final WallpaperRenderer host;

	int maxSteps = 5;

	/**
	 * Centre reference for preview mode: the background target becomes (world width - startOffset)
	 * / 2.
	 */
	float startOffset = 0;
	float scrollOffset = 0;

	float scrollSpeed = 0.0F;
	float accumulatedSpeed = 0.0F;
	/**
	 * Largest same-direction step total since the last touch-down or reversal that still moves the
	 * background.
	 */
	float speedLimit = 0.0F;

	WaveGestureListener(WallpaperRenderer renderer, WallpaperRenderer host) {
		this.renderer = renderer;
		this.host = host;
	}

	@Override
	public final boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public final boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public final boolean fling(float velocityX, float velocityY, int button) {
		flung = true;
		return false;
	}

	@Override
	public final boolean pan(float x, float y, float amountX, float amountY) {
		if (host.state == Mode.ACTIVE && host.awaitingOffsets) {
			// Example: world width 1080 and startOffset 2160 give a target of -540.
			if (host.preview || !host.scrollWithOffset) scrollOffset = (WorldSize.getWorldWidth() - startOffset) / 2;
			else {
				if (amountX == 0) return false;

				// Each pan event moves a fixed 6 units whatever the drag distance; only the sign
				// of amountX matters.
				scrollSpeed = (amountX > 0 ? 6 : -6);
				accumulatedSpeed += scrollSpeed;
				// A reversal first cancels the opposite total: with +12 stored, a -6 step leaves
				// +6, which is reset to 0 without moving; the next -6 moves if speedLimit is at
				// least 6.
				if (scrollSpeed < 0) {
					if (accumulatedSpeed > 0) accumulatedSpeed = 0;
					else if (accumulatedSpeed >= -speedLimit) scrollOffset += scrollSpeed;
				} else if (scrollSpeed > 0) {
					if (accumulatedSpeed < 0) accumulatedSpeed = 0;
					else if (accumulatedSpeed <= speedLimit) scrollOffset += scrollSpeed;
				}

				// Prevent over scrolling by limiting the range of the canvas.
				if (scrollOffset >= -host.background.padding)
					scrollOffset = -host.background.padding;
				else if (scrollOffset <= WorldSize.getWorldWidth() - host.background.size.x - host.background.padding)
					scrollOffset = WorldSize.getWorldWidth() - host.background.size.x - host.background.padding;
			}
			// Only the target is set here; render() eases the background toward it.
			host.background.target.x = scrollOffset;
		}
		return false;
	}

	@Override
	public final boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public final void pinchStop() {

	}

	@Override
	public final boolean touchDown(float x, float y, int pointer, int button) {
		if (host.state == Mode.ACTIVE) {
			flung = false;
			// Clearing the total gives each new touch a fresh step budget for panning.
			accumulatedSpeed = 0.0F;

			if (host.running && host.showParticles) {
				// Converts screen coordinates to world coordinates in host.touch, reused for every
				// particle test.
				host.camera.unproject(host.touch.set(x, y, 0));

				// Push sprites near the touch point away from it
				for (Particle sprite : host.particles) {
					sprite.dx = host.touch.x - sprite.position.x;
					sprite.dy = host.touch.y - sprite.position.y;
					sprite.distanceSquared = sprite.dx * sprite.dx + sprite.dy * sprite.dy;
					// The squared distance avoids a square root; 36000 means a radius of about 190
					// world units.
					if (sprite.distanceSquared < 6000 * 6) {
						sprite.angle = Math.atan2(sprite.dy, sprite.dx);
						// Velocity is the sprite's offset from the touch, shortened by one unit
						// toward it and scaled by damping, so nearer sprites get smaller pushes.
						sprite.velocity.x = (float) (sprite.position.x + Math.cos(sprite.angle) - host.touch.x) * sprite.damping;
						sprite.velocity.y = (float) (sprite.position.y + Math.sin(sprite.angle) - host.touch.y) * sprite.damping;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
}

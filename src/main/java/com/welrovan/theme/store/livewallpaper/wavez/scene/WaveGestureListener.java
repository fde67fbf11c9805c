package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/**
 * Turns horizontal pans into a clamped scroll target and pushes sprites away on touch down; every
 * handler returns false so other listeners still get the event.
 */
final class WaveGestureListener implements GestureDetector.GestureListener {

	final WaveScene owner;

	boolean flung = false;
	final WaveScene host;

	int maxSteps = 5;

	float startOffset = 0;
	float scrollOffset = 0;

	float scrollSpeed = 0.0F;
	float accumulatedSpeed = 0.0F;
	float speedLimit = 0.0F;

	WaveGestureListener(WaveScene owner, WaveScene host) {
		this.owner = owner;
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
		if (host.mode == Mode.ACTIVE && host.scrollable) {
			// When scrolling is locked or pan is disabled, the target stays fixed at (screen width
			// - startOffset) / 2.
			if (host.scrollLocked || !host.panEnabled) scrollOffset = (Screen.width() - startOffset) / 2;
			else {
				if (amountX == 0) return false;

				// Each pan event moves a fixed 6 units whatever its size; only the sign of amountX
				// counts.
				scrollSpeed = (amountX > 0 ? 6 : -6);
				accumulatedSpeed += scrollSpeed;
				if (scrollSpeed < 0) {
					// Reversing direction resets the accumulated speed, so a swipe the other way
					// starts fresh.
					if (accumulatedSpeed > 0) accumulatedSpeed = 0;
					else if (accumulatedSpeed >= -speedLimit) scrollOffset += scrollSpeed;
				} else if (scrollSpeed > 0) {
					if (accumulatedSpeed < 0) accumulatedSpeed = 0;
					else if (accumulatedSpeed <= speedLimit) scrollOffset += scrollSpeed;
				}

				// Prevent over scrolling by limiting the range of the canvas.
				if (scrollOffset >= -host.bounds.margin)
					scrollOffset = -host.bounds.margin;
				else if (scrollOffset <= Screen.width() - host.bounds.width.x - host.bounds.margin)
					scrollOffset = Screen.width() - host.bounds.width.x - host.bounds.margin;
			}
			// Only the target is set here; the bounds presumably ease toward it elsewhere.
			host.bounds.scrollTarget.x = scrollOffset;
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
		if (host.mode == Mode.ACTIVE) {
			flung = false;
			accumulatedSpeed = 0.0F;

			if (host.inputEnabled && host.selectionActive) {
				host.camera.unproject(host.touchPoint.set(x, y, 0));

				// Push sprites near the touch point away from it
				for (FacebookAd sprite : host.sprites) {
					sprite.dx = host.touchPoint.x - sprite.position.x;
					sprite.dy = host.touchPoint.y - sprite.position.y;
					sprite.distanceSquared = sprite.dx * sprite.dx + sprite.dy * sprite.dy;
					// Only sprites within about 189 units of the touch (distance squared under
					// 36000) are pushed.
					if (sprite.distanceSquared < 6000 * 6) {
						sprite.angle = Math.atan2(sprite.dy, sprite.dx);
						// The vector points from the touch to the sprite, so the push scales with
						// distance times damping.
						sprite.velocity.x = (float) (sprite.position.x + Math.cos(sprite.angle) - host.touchPoint.x) * sprite.damping;
						sprite.velocity.y = (float) (sprite.position.y + Math.sin(sprite.angle) - host.touchPoint.y) * sprite.damping;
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

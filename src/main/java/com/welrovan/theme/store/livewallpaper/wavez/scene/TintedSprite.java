/*
 * Background sprite that is drawn stretched to its bounds size with position as the lower-left
 * corner. It is tinted by a stored RGB and alpha, and eases toward a target plus an input offset.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class TintedSprite extends VelocitySprite {

	private float baseAlpha = 1f;
	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private boolean visible = false;

	private float startX = 0;
	private float startY = 0;
	private final Vector2 origin;
	private float spin = 0f;

	private float scaleX = 1f;
	private float scaleY = 1f;
	private float alpha = 1f;

	final Vector2 target;
	final Vector2 size;
	Vector2 offset;
	float padding = 1f;
	private final Vector2 smoothed;
	private float startZ = 0f;


	public TintedSprite(float x, float y, float width, float height) {
		super(x, y, width, height);
		this.size = new Vector2(width, height);
		this.target = new Vector2(x,y);
		this.origin = new Vector2(x,y);
		this.smoothed = new Vector2(x,y);
	}

	public final void setColor(int c) {
		// Android colour ints store 0 to 255 per channel; dividing gives the 0 to 1 range that
		// SpriteBatch.setColor expects.
		red = Color.red(c) / 255.0F;
		green = Color.green(c) / 255.0F;
		blue = Color.blue(c) / 255.0F;
	}

	public final void draw(SpriteBatch batch, TextureRegion texture) {
		batch.setColor(this.red, this.green, this.blue, this.alpha );
		batch.draw(texture, position.x, position.y, bounds.width, bounds.height);
		// Setting the batch back to opaque white stops the tint from carrying over to later draws
		// in the same batch.
		batch.setColor(1f,1f,1f,1f);
	}

	/**
	 * Each call moves position 10% of the way to target + location. From x 0 toward 100, that
	 * gives 10, then 19, then 27.1.
	 */
	public final void follow(Vector2 location) {
		this.smoothed.set(
				target.x + location.x,
				target.y + location.y
		);
		position.x += (this.smoothed.x - position.x) * 0.1F;
		position.y += (this.smoothed.y - position.y) * 0.1F;
	}
}

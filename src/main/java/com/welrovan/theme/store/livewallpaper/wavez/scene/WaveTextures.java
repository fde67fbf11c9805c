/*
 * Plain holder for a base and an overlay texture, each with a matching texture region.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class WaveTextures {

	public Texture baseTexture;
	public Texture overlayTexture;

	public TextureRegion baseRegion;
	public TextureRegion overlayRegion;
}

package com.welrovan.theme.store.livewallpaper.wavez.scene;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

/**
 * Texture data read from an image file, without mipmaps; the pixmap is decoded when the texture
 * is uploaded.
 */
final class TextureSource extends FileTextureData {

	TextureSource(FileHandle file) {
		// No preloaded pixmap and no format, so the decoded file's own format is used; mipmaps are
		// off.
		super(file, null, null, false);
	}
}

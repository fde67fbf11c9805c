/*
 * Two int state codes; gesture handling acts only when the renderer's state equals ACTIVE.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

final class Mode {

	public static final int IDLE = 0x1;
	public static final int ACTIVE = 0x2;

	private static final int VALUES[] = { IDLE, ACTIVE };
}

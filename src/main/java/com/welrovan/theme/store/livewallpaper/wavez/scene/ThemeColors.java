/*
 * Maps theme ids "1" to "4" to fixed 24-bit RGB colours stored in the shared selectedColor; any
 * other id gives -1.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

public final class ThemeColors {
	public static int selectedColor = -1;

	public static void selectColor(String lastSelectedTheme) {
		selectedColor = lastSelectedTheme.equals("1") ? 0xff2727
            : lastSelectedTheme.equals("2") ? 0x00ff00
            : lastSelectedTheme.equals("3") ? 0x00fff0
            : lastSelectedTheme.equals("4") ? 0xff4fec
            : -1;// 白色
    }
}

/*
 * Mutable pair of strings: a key and its value.
 */
package com.welrovan.theme.store.livewallpaper.wavez.scene;

public final class KeyValue {

	public String key, value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}

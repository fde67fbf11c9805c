/*
 * Scene types, each carrying a fixed int code returned by getValue.
 */
package com.c.analytics;

public enum SceneType {
	E_UM_NORMAL(0),
	E_UM_GAME(1),
	E_DUM_NORMAL(0xa0),
	E_DUM_GAME(0xa1),;
	private int value;

	private SceneType(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}
}

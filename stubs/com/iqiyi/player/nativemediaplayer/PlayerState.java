// Stand-in for the native iQiyi media engine: states of the core player.
package com.iqiyi.player.nativemediaplayer;

public enum PlayerState {
	PS_Playing(1), PS_Paused(2);

	private final int value;

	PlayerState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static PlayerState getObjectByValue(int value) {
		for (PlayerState s : values()) {
			if (s.value == value) {
				return s;
			}
		}
		return null;
	}
}

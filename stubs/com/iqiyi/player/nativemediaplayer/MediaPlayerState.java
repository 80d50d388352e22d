// Stand-in for the native iQiyi media engine: states of a movie in the engine.
package com.iqiyi.player.nativemediaplayer;

public enum MediaPlayerState {
	MPS_Idle(0), MPS_Initialized(1), MPS_Preparing(2), MPS_Completed(3), MPS_End(4), MPS_Error(5);

	private final int value;

	MediaPlayerState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static MediaPlayerState getObjectByValue(int value) {
		for (MediaPlayerState s : values()) {
			if (s.value == value) {
				return s;
			}
		}
		return null;
	}
}

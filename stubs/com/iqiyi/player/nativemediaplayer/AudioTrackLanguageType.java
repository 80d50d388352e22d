// Stand-in for the native iQiyi media engine: audio track kinds.
package com.iqiyi.player.nativemediaplayer;

public enum AudioTrackLanguageType {
	ATLT_Default(0), ATLT_Dolby(1);

	private final int value;

	AudioTrackLanguageType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

// Stand-in for the native iQiyi media engine: the streams of a movie (a Dolby stream is its base stream's value + 100).
package com.iqiyi.player.nativemediaplayer;

public enum BitStream {
	BS_High(2), BS_Super(4), BS_720P_H265(14), BS_720P_Dolby(104), BS_1080P(5), BS_1080P_H265(15), BS_1080P_Dolby(105),
	BS_4K(10), BS_4K_H265(20), BS_4K_Dolby(110);

	private final int value;

	BitStream(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static BitStream getObjectByValue(int value) {
		for (BitStream s : values()) {
			if (s.value == value) {
				return s;
			}
		}
		return null;
	}
}

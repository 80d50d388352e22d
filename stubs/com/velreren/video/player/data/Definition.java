// Stand-in for the vendor's player SDK: video definitions and their engine stream values (Dolby = base + 100).
package com.velreren.video.player.data;

public enum Definition {
	DEFINITON_HIGH(2), DEFINITON_720P(4), DEFINITON_720P_H265(14), DEFINITON_720P_DOLBY(104), DEFINITON_1080P(5),
	DEFINITON_1080P_H265(15), DEFINITON_1080P_DOLBY(105), DEFINITON_4K(10), DEFINITON_4K_H265(20), DEFINITON_4K_DOLBY(110);

	private final int bitStream;

	Definition(int bitStream) {
		this.bitStream = bitStream;
	}

	public int getBitStreamValue() {
		return bitStream;
	}

	/** null for an unknown value. */
	public static Definition get(int bitStream) {
		for (Definition d : values()) {
			if (d.bitStream == bitStream) {
				return d;
			}
		}
		return null;
	}

	public static boolean isDolby(int bitStream) {
		return bitStream >= 100;
	}

	public static int getBaseBitStream(int bitStream) {
		return bitStream % 100;
	}
}

// Stand-in for the native iQiyi media engine: an audio track.
package com.iqiyi.player.nativemediaplayer;

public class AudioTrackLanguage {
	public int lang;
	/** An AudioTrackLanguageType value. */
	public int type;

	public AudioTrackLanguage(int lang, int type) {
		this.lang = lang;
		this.type = type;
	}

	@Override
	public String toString() {
		return "AudioTrackLanguage(" + lang + ", " + type + ")";
	}
}

// Stand-in for the CalmeLia (Sohu) player SDK's ad module: no ads are played, so playback is always in the film.
package com.calmelia.tv.player.ad;

public class CalmeLiaAdvertise {
	public enum PlaybackState {
		ADPLAYING, INVIDEO
	}

	public static PlaybackState getPlaybackState() {
		return PlaybackState.INVIDEO;
	}
}

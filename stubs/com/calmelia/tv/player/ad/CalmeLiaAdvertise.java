// Stand-in for the CalmeLia (Sohu) player SDK's ad module: no ads are played, so playback is always in the film.
package com.calmelia.tv.player.ad;

public class CalmeLiaAdvertise {
	public enum PlaybackState {
		ADPLAYING, INVIDEO
	}

	public static PlaybackState getPlaybackState() {
		return PlaybackState.INVIDEO;
	}

	/**
	 * Asks for an ad to show for showSeconds (0: as long as the ad runs). No ad server stands
	 * behind this stand-in, so the answer is always "no ad" (false).
	 */
	public static boolean requestAd(int showSeconds) {
		return false;
	}
}

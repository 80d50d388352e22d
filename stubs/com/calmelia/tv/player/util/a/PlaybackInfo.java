// Stand-in for the CalmeLia (Sohu) player SDK's PlaybackInfo: positions shared by its player view.
package com.calmelia.tv.player.util.a;

public class PlaybackInfo {
	/** Where the film resumes once prepared (ms). */
	public static int videoSeekPosition = 0;
	/** Where an ad resumes once prepared (ms). */
	public static int adSeekPosition = 0;
	public static PlaybackProgress playbackProgress = new PlaybackProgress();

	public static class PlaybackProgress {
		private int duration;
		private int currentPosition;

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setCurrentPosition(int currentPosition) {
			this.currentPosition = currentPosition;
		}
	}
}

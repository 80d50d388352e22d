// Stand-in for the vendor's player SDK: a video as the player handles it (times in ms unless named seconds).
package com.velreren.video.player.data;

public class Video {
	private final IPlaybackInfo info;
	private final int startTime;
	private volatile Definition definition;
	private volatile int tryAndSeeSeconds;
	private volatile int headerTime;
	private volatile int tailTime;

	public Video(IPlaybackInfo info, int startTime) {
		this.info = info;
		this.startTime = startTime;
		this.definition = info.getDefinition();
	}

	public IPlaybackInfo getPlaybackInfo() {
		return info;
	}

	public String getAlbumId() {
		return info.getAlbumId();
	}

	public String getTvId() {
		return info.getTvId();
	}

	public String getVid() {
		return info.getVid();
	}

	/** The playback info names no channel. */
	public int getChannelId() {
		return 0;
	}

	public String getAppDefineParam() {
		return String.valueOf(info.getVideoSource());
	}

	public Definition getDefinition() {
		return definition;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	public void setCurrentDefinition(Definition definition) {
		this.definition = definition;
	}

	public int getStartTime() {
		return startTime;
	}

	/** Seconds; set once the engine has prepared the video. */
	public int getHeaderTime() {
		return headerTime;
	}

	public int getTailTime() {
		return tailTime;
	}

	public void setHeaderAndTailTime(int headerSeconds, int tailSeconds) {
		headerTime = headerSeconds;
		tailTime = tailSeconds;
	}

	/** The engine gives a try-and-see length only for a member title the requester may not watch in full. */
	public void setTryAndSeeSeconds(int seconds) {
		tryAndSeeSeconds = seconds;
	}

	public boolean isMember() {
		return tryAndSeeSeconds > 0;
	}

	public boolean isPreview() {
		return tryAndSeeSeconds > 0;
	}

	/** Where a preview must stop, -1 for a full play. */
	public int getEndTime() {
		return isPreview() ? tryAndSeeSeconds * 1000 : -1;
	}

	/** The video keeps no stream list of its own. */
	public void onBitStreamsUpdated() {
	}

	@Override
	public String toString() {
		return "Video(tvId=" + getTvId() + ", vid=" + getVid() + ", start=" + startTime + ", definition=" + definition
				+ ", tryAndSee=" + tryAndSeeSeconds + ")";
	}
}

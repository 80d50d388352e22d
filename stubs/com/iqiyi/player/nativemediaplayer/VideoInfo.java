// Stand-in for the native iQiyi media engine: facts about the prepared movie.
package com.iqiyi.player.nativemediaplayer;

public class VideoInfo {
	/** End of the opening titles in ms, 0 if none. */
	public int title_time;
	/** Start of the closing titles in ms, 0 if none. */
	public int trailer_time;

	@Override
	public String toString() {
		return "VideoInfo(" + title_time + ", " + trailer_time + ")";
	}
}

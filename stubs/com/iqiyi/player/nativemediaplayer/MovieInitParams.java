// Stand-in for the native iQiyi media engine: the movie given to PrepareMovie / SetNextMovie.
package com.iqiyi.player.nativemediaplayer;

public class MovieInitParams {
	public PlayerType type;
	public String album_id;
	public String tvid;
	public String vid;
	public String channel_id;
	/** Start position in ms. */
	public int start_time;
	public boolean force_cdn;
	public String app_define;
	public boolean is_member;
}

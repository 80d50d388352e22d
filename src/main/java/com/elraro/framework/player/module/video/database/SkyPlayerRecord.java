/*
 * Plain row holder: every column is a string that starts empty, not null.
 */
package com.elraro.framework.player.module.video.database;

/**
 * 本地播放记录表 play_record 的一行。
 */
public class SkyPlayerRecord {

	public String url = "";
	public String playId = "";
	public String name = "";
	public String pos = "";
	public String sourceid = "";
	public String history = "";
}

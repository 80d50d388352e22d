package com.elraro.framework.player.data;

/**
 * iqiyi 播放地址 JSON:{albumId, tvId, vId, definition, sourceId}。
 */
public class SkyIqiyiJsonData {

	public String albumId = "";
	public String tvId = "";
	public String vId = "";
	public String definition = "";
	public int sourceId = 0;
}

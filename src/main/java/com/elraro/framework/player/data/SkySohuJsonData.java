package com.elraro.framework.player.data;

/**
 * 搜狐播放地址 JSON:{definition, sid, vid, cid},definition 为逗号分隔的清晰度代码。
 */
public class SkySohuJsonData {

	public String definition = "";
	public String sid = "";
	public String vid = "";
	public String cid = "";
}

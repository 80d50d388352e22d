package com.elraro.media.api;

/**
 * 播放地址查询的结果: 地址, 广告信息, 状态码 ("0" 为成功), 广告时长(秒)
 */
public class ContentUrl {
	public String url;
	public String adinfo;
	public String status;
	public String adDuration;
}

/*
 * Plain result object filled in by a URL parser. It holds an error code, request headers, a live
 * flag, a name and up to three URLs by quality. Each getter returns its field unchanged.
 */
package com.elraro.framework.player.data;

/**
 * 解析插件返回的地址解析结果。
 */
public class SkyPlayerVideoUrlResult {

	public enum ParseException {
		NO_EXCEPTION,
		NO_SUPPORT_URL,
		NO_PLAY_URL,
		PARSE_ERROR,
		NET_EXCEPTION
	}

	/**
	 * NO_EXCEPTION is the default, so a result that nobody marks as failed reads as a success.
	 */
	public ParseException parseException = ParseException.NO_EXCEPTION;
	public String cookie = "";
	public boolean live = false;
	public String name = "";
	public String rsPath = "";
	public String UA = "";
	/**
	 * Callers must null-check each of the three URL getters, because a missing quality stays null
	 * rather than becoming an empty string.
	 */
	public String videoURLHD = null;   // 没有该清晰度时为 null
	public String videoURLSD = null;
	public String videoURLLD = null;

	public ParseException getParseException() {
		return parseException;
	}

	public String getCookie() {
		return cookie;
	}

	public boolean getLive() {
		return live;
	}

	public String getName() {
		return name;
	}

	public String getRsPath() {
		return rsPath;
	}

	public String getUA() {
		return UA;
	}

	public String getVideoURLHD() {
		return videoURLHD;
	}

	public String getVideoURLSD() {
		return videoURLSD;
	}

	public String getVideoURLLD() {
		return videoURLLD;
	}
}

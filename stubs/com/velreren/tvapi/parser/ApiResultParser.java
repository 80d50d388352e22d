// Stand-in for the vendor's TV API library: parses the JSON the engine hands over in its logic notices.
package com.velreren.tvapi.parser;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.vrs.result.ApiResultKeepaliveInterval;

public final class ApiResultParser {
	private static final ApiResultParser instance = new ApiResultParser();

	public static ApiResultParser getInstance() {
		return instance;
	}

	/** The engine's logic notices carry membership keep-alive replies. */
	public static ApiResultKeepaliveInterval parse(String json) {
		return JSON.parseObject(json, ApiResultKeepaliveInterval.class);
	}
}

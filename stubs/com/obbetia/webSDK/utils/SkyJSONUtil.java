// Stand-in for the maker's web SDK JSON helper, over fastjson.
package com.obbetia.webSDK.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class SkyJSONUtil {
	private static final SkyJSONUtil instance = new SkyJSONUtil();

	public static SkyJSONUtil getInstance() {
		return instance;
	}

	public <T> T parse(String text, Class<T> cls) {
		return JSON.parseObject(text, cls);
	}

	public <T> T parseObject(String text, TypeReference<T> type) {
		return JSON.parseObject(text, type);
	}
}

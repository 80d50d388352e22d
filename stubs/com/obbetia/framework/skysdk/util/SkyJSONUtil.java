// Stand-in for the TV platform SDK's JSON helper, over fastjson (platform SDK not available).
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/** The parse methods answer null for text that is not JSON of the asked shape. */
public class SkyJSONUtil {
	private static final SkyJSONUtil instance = new SkyJSONUtil();

	public static SkyJSONUtil getInstance() {
		return instance;
	}

	public String compile(Object obj) {
		return JSON.toJSONString(obj);
	}

	public <T> T parseObject(String text, Class<T> clazz) {
		try {
			return JSON.parseObject(text, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public <T> T parseObject(String text, TypeReference<T> type) {
		try {
			return JSON.parseObject(text, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public <T> T parse(String text, Class<T> clazz) {
		return parseObject(text, clazz);
	}

	public <T> List<T> parseArray(String text, Class<T> clazz) {
		try {
			return JSON.parseArray(text, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

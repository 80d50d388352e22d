// Stand-in for the vendor's player SDK: helpers of the native adapter.
package com.velreren.video.player.player.nativeadapter;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadFactory;

final class NativePlayerUtils {
	/** One engine state as JSON: {"key":"value"}. */
	static String buildPumaState(String key, String value) {
		JSONObject json = new JSONObject();
		json.put(key, value);
		return json.toJSONString();
	}

	static final class NamedThreadFactory implements ThreadFactory {
		private final String name;

		NamedThreadFactory(String name) {
			this.name = name;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		}
	}
}

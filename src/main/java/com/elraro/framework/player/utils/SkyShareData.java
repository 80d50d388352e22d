/*
 * Persists player settings as strings in a private SharedPreferences file and looks the file up
 * through SkyContext.context on every call. That context has to be set before either method runs.
 */
package com.elraro.framework.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * 播放器设置的持久保存,放在应用的 SharedPreferences 里。
 */
public class SkyShareData {

	private static final String PREFS_NAME = "sky_player_share_data";

	private static SharedPreferences getPreferences() {
		return SkyContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过的 key 返回 ""。
	 */
	public static String getSharedValue(String key) {
		return getPreferences().getString(key, "");
	}

	public static void setSharedValue(String key, String value) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after a write sees the new value.
		getPreferences().edit().putString(key, value).apply();
	}
}

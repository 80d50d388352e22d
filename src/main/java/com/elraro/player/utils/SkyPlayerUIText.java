/*
 * Looks up a string resource by name in the app's own package.
 */
package com.elraro.player.utils;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * 按名称取应用的字符串资源。
 */
public class SkyPlayerUIText {

	/**
	 * 返回名为 key 的 R.string 的文字,没有该资源时返回 ""。
	 */
	public static String getTextByKey(String key) {
		if (key == null || key.equals("")) {
			return "";
		}
		Context context = SkyContext.context;
		// getIdentifier returns 0 when there is no resource with that name, which is checked
		// below.
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		if (id == 0) {
			return "";
		}
		return context.getResources().getString(id);
	}
}

/*
 * Builds a new download RequestQueue on every call.
 */
package com.elraro.player.download;

import android.content.Context;

import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;

/**
 * 创建下载用的RequestQueue
 */
public class Netroid {

	/**
	 * @param cacheDir 响应缓存目录; 文件下载不缓存, 可传null
	 */
	public static RequestQueue newRequestQueue(Context context, File cacheDir) {
		// A new queue per call, so repeated calls never share one.
		return new RequestQueue(4);
	}
}

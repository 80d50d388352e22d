// Stand-in for the vendor's player SDK log helper, over android.util.Log.
package com.velreren.video.utils;

import android.util.Log;

public final class LogUtils {
	/** Set to true to get the SDK's debug trace. */
	public static boolean mIsDebug = false;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}
}

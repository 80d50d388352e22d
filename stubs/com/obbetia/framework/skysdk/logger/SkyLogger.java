// Stand-in for the TV platform SDK's logger, over android.util.Log (platform SDK not available).
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class SkyLogger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}

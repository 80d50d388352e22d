// Stand-in for the TV platform SDK's simple logger, over android.util.Log (platform SDK not available).
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class Logger {
	private static final String TAG = "SkyLogger";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}

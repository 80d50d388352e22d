// Stand-in for the Mirono ad SDK's Lg logger: writes to android.util.Log.
package com.mirono.adsdk.core.util;

import android.util.Log;

public class Lg {
	private static final String TAG = "MironoAdSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

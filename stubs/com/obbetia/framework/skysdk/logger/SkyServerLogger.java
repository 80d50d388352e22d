// Stand-in for the TV platform SDK's server log upload: the entry goes to android.util.Log (platform SDK not available).
package com.obbetia.framework.skysdk.logger;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SkyServerLogger {
	public enum LOGTYPE {
		AppInfo, Action, PageInfo
	}

	public static void submitAppLog(Context context, String appName, LOGTYPE type, String action, int level,
			Map<String, String> message, boolean immediately) {
		Log.i("SkyServerLogger", appName + " " + type + " " + action + " level=" + level + " " + message);
	}
}

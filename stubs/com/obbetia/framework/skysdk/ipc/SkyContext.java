// Stand-in for the TV platform SDK's process context holder (platform SDK not available).
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

public class SkyContext {
	/** Set by SkyApplication.onCreate; the code may point it at an Activity. */
	public static Context context;

	public static Context getContext() {
		return context;
	}

	/** The command connector listener created last and still alive, or null. */
	public static SkyApplication.SkyCmdConnectorListener getListener() {
		return SkyApplication.lastListener();
	}
}

// Stand-in for the TV platform SDK's app installer: install requests are kept in a list (platform SDK not available).
package com.obbetia.framework.skysdk.app;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkyAppService {
	/** Paths of the APKs asked to be installed, oldest first. */
	public static final List<String> installRequests = new CopyOnWriteArrayList<String>();

	private static SkyAppService instance;

	public static synchronized SkyAppService getSkyAppService(Context context) {
		if (instance == null) {
			instance = new SkyAppService();
		}
		return instance;
	}

	public void installApp(String apkPath, boolean silent) {
		installRequests.add(apkPath);
	}
}

// Stand-in for the platform network API, over ConnectivityManager (platform service not available).
package com.elraro.net.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;

public class NetApiForCommon {
	public NetApiForCommon(SkyApplication.SkyCmdConnectorListener listener) {
	}

	public boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) SkyContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

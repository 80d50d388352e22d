// Stand-in for the TV platform SDK's Service base (platform SDK not available).
package com.obbetia.framework.skysdk.ipc;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

public abstract class SkyService extends Service implements SkyApplication.SkyCmdConnectorListener {
	@Override
	public void onCreate() {
		super.onCreate();
		SkyApplication.register(this);
		// Posted, so the subclass's onCreate has finished when the connector reports ready.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onCmdConnectorInit();
			}
		});
	}

	@Override
	public void onDestroy() {
		SkyApplication.unregister(this);
		super.onDestroy();
	}

	@Override
	public String getCmdClassName() {
		return getClass().getName();
	}
}

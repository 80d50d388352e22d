// Stand-in for the TV platform SDK's Activity base (platform SDK not available).
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class SkyActivity extends Activity implements SkyApplication.SkyCmdConnectorListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	protected void onDestroy() {
		SkyApplication.unregister(this);
		super.onDestroy();
	}

	@Override
	public String getCmdClassName() {
		return getClass().getName();
	}
}

/*
 * A service that only logs its creation and destruction; onBind returns null, so it can be started
 * but gives clients no binder.
 */
package com.elraro.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbetia.framework.skysdk.logger.SkyLogger;

public class PlayerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		SkyLogger.d("ZC",">ZC<  PlayerService onCreate");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		SkyLogger.d("ZC",">ZC<  PlayerService onDestroy");
		super.onDestroy();
	}
}

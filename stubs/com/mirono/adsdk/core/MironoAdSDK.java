// Stand-in for the Mirono ad SDK: plays no ad; every call goes straight to the vendor kernel through the adPlayer's original* calls.
package com.mirono.adsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.mirono.adsdk.core.v140.util.ImageStore;

public class MironoAdSDK {
	private static MironoAdSDK instance;

	private IMironoAdOperationHandler handler;

	public static synchronized MironoAdSDK getInstance() {
		if (instance == null) {
			instance = new MironoAdSDK();
		}
		return instance;
	}

	/**
	 * Sets up the ad-image cache (expired images are cleared) and the kernel with a listener that
	 * tells the app at once, as no ad comes between. With no ad, no image is stored and no ad page
	 * (WebView) is opened.
	 */
	public <T> void init(Context context, final IMironoAdPlayer<T> adPlayer, final IAdUIController uiController, T venderListener) {
		ImageStore.init(context);
		IMironoAdEventListener events = new IMironoAdEventListener() {
			@Override
			public void onPrepared(Runnable appTask) {
				appTask.run();
			}

			@Override
			public void onCompletion(Runnable appTask) {
				appTask.run();
			}

			@Override
			public void onError(int what, int extra) {
			}

			@Override
			public void onInfo(int what, int extra) {
			}
		};
		adPlayer.originalInit(context, adPlayer.createMironoPlayerListener(events, venderListener));
		final Handler main = new Handler(Looper.getMainLooper());
		handler = new IMironoAdOperationHandler() {
			@Override
			public void onPrepare(String playInfoXml) {
				adPlayer.originalPrepare(playInfoXml);
			}

			@Override
			public void onStart() {
				adPlayer.originalStart();
			}

			/** No pre-roll ad: the app is told at once to start the film and go on from msec. */
			@Override
			public void onStart(final int msec) {
				main.post(new Runnable() {
					@Override
					public void run() {
						uiController.onPlay();
						uiController.onSeek(msec);
					}
				});
			}

			@Override
			public void onPause() {
				adPlayer.originalPause();
			}

			@Override
			public void onSeek(int msec) {
				adPlayer.originalSeek(msec);
			}

			@Override
			public void onStop() {
				adPlayer.originalStop();
			}

			/** No ad to skip or close: the key is not used. */
			@Override
			public boolean onKeyDown(int keyCode) {
				return false;
			}

			@Override
			public int getCurrentPosition() {
				return adPlayer.originalGetCurrentPosition();
			}

			@Override
			public int getDuration() {
				return adPlayer.originalGetDuration();
			}
		};
	}

	public IMironoAdOperationHandler getVoolAdOperationHandler() {
		return handler;
	}

	public void release() {
		handler = null;
	}
}

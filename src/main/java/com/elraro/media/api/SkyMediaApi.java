/*
 * Starts or stops media playback for other components through one shared instance. startApp picks
 * what to launch in a fixed order: a non-empty playlist opens this app's Player activity,
 * otherwise a package name starts that package's launcher activity, otherwise an action name
 * starts an implicit intent. Whichever intent is chosen then gets the caller's string extras and
 * flags before it is started. stopVideoPlayer hands off to SkyPlayerCmdControlModule only while
 * this app's player is up.
 */
package com.elraro.media.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;

import java.util.Map;

/**
 * 媒体接口: 停止正在播放的播放器, 按参数启动播放器(播放列表)或其他应用
 */
public class SkyMediaApi {
	private static final String TAG = "SkyMediaApi";
	private static SkyMediaApi instance = null;

	public static synchronized SkyMediaApi getInstance() {
		if (instance == null) {
			instance = new SkyMediaApi();
		}
		return instance;
	}

	/**
	 * The listener is not passed on; this returns the same shared instance as getInstance().
	 */
	public static SkyMediaApi getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		return getInstance();
	}

	/**
	 * 本应用的播放器正在播放时让它停止退出
	 */
	public void stopVideoPlayer() {
		// Stops only when a director exists and the player is not already exiting, so a second
		// call during shutdown does nothing.
		if (PlayerApplication.director != null && !PlayerApplication.IS_EXIT_PLAYER) {
			SkyPlayerCmdControlModule.stop();
		}
	}

	/**
	 * 本应用没有音乐播放器, 无可停止
	 */
	public void stopMusicPlayer() {
	}

	/**
	 * 有播放列表时启动播放器 com.elraro.player.Player, 否则按包名或 action 启动应用, 带上 extra
	 */
	public void startApp(SkyMediaApiParam param) {
		Context context = SkyContext.getContext();
		Intent intent;
		// A playlist of two items, for example, produces extras size=2, startindex, item0 and
		// item1; each item is serialized with getBytes and can be rebuilt with the SkyMediaItem
		// byte[] constructor.
		if (param.getPlaylist() != null && param.getPlaylist().length > 0) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(context.getPackageName(), "com.elraro.player.Player");
			intent.putExtra("mediaservice", param.getCallerPkgName());
			intent.putExtra("size", param.getPlaylist().length);
			intent.putExtra("startindex", param.getPlayat());
			for (int i = 0; i < param.getPlaylist().length; i++) {
				intent.putExtra("item" + i, param.getPlaylist()[i].getBytes());
			}
		} else if (param.getStartAppPkgName() != null && param.getStartAppPkgName().length() > 0) {
			intent = context.getPackageManager().getLaunchIntentForPackage(param.getStartAppPkgName());
			// A package that is not installed or has no launcher activity gives null, so nothing
			// is started.
			if (intent == null) {
				Log.i(TAG, "no launcher activity in " + param.getStartAppPkgName());
				return;
			}
		} else if (param.getStartAppActionName() != null && param.getStartAppActionName().length() > 0) {
			intent = new Intent(param.getStartAppActionName());
		} else {
			Log.i(TAG, "startApp: nothing to start");
			return;
		}
		// The extras go onto whichever of the three intents was chosen, and a key that is already
		// set is overwritten.
		Map<String, String> extra = param.getStartAppExtra();
		if (extra != null) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		// NEW_TASK is added on top of the caller's flags because Android requires it when an
		// activity is started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | param.getStartAppFlags());
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "startApp: " + e.getMessage());
		}
	}
}

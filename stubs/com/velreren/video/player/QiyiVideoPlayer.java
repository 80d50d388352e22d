// Stand-in for the vendor's player SDK entry point: puts a video surface into the app's layout and drives the native adapter.
package com.velreren.video.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.velreren.video.player.account.SdkAccountManager;
import com.velreren.video.player.config.SdkParams;
import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.player.VideoSurfaceView;
import com.velreren.video.player.player.nativeadapter.NativePlayerAdapter;
import com.velreren.video.utils.PlayerConfig;
import com.velreren.video.utils.StringUtils;

public class QiyiVideoPlayer {
	public enum DisplayMode {
		MODE_ORIGINAL, MODE_STRETCH_TO_FIT, MODE_CUSTOM_RATIO
	}

	public static class ParamBuilder {
		private String outsideAccount;
		private String hwPlatform;

		/** The app's own account name, logged in as a sub-account. */
		public ParamBuilder setOutsideAccount(String account) {
			outsideAccount = account;
			return this;
		}

		public ParamBuilder setHwPlatform(String platform) {
			hwPlatform = platform;
			return this;
		}
	}

	private final NativePlayerAdapter adapter = new NativePlayerAdapter();
	private final VideoSurfaceView view;
	private final ViewGroup parent;

	/** Runs on the main thread; the surface is added to viewGroup with params. */
	public static QiyiVideoPlayer createVideoPlayer(Context context, IVideoStateListener listener, ViewGroup viewGroup,
			ViewGroup.LayoutParams params, ParamBuilder builder) {
		PlayerSdkSettings settings = PlayerSdkSettings.getInstance();
		settings.setContext(context.getApplicationContext());
		settings.setHwPlatform(builder.hwPlatform);
		settings.setAccountType(StringUtils.isEmpty(builder.outsideAccount) ? SdkParams.AccountType.THIRD_PARTY
				: SdkParams.AccountType.SUB_ACCOUNT);
		return new QiyiVideoPlayer(context, listener, viewGroup, params);
	}

	private QiyiVideoPlayer(Context context, IVideoStateListener listener, ViewGroup viewGroup,
			ViewGroup.LayoutParams params) {
		parent = viewGroup;
		view = new VideoSurfaceView(context);
		adapter.setVideoView(view);
		adapter.setStateListener(listener);
		view.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				adapter.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				adapter.setDisplayRect(location, new int[] { width, height });
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				adapter.setDisplay(null);
			}
		});
		viewGroup.addView(view, params);
	}

	/** Logs the passport in for this user (in the background); "" or an unknown user stays logged out. */
	public void login(String user) {
		SdkAccountManager.getInstance().initialize(user);
		SdkAccountManager.getInstance().performLogin();
	}

	/** Stops what plays and prepares this video from position (ms); onPrepared follows. */
	public void setVideo(IPlaybackInfo info, int position) {
		adapter.stop();
		adapter.setVideo(new Video(info, position));
		adapter.prepareAsync();
	}

	public void switchBitStream(Definition definition) {
		adapter.switchBitStream(definition.getBitStreamValue());
	}

	/** Releases the engine and takes the surface out of the layout; no notice follows. */
	public void releasePlayer() {
		adapter.setStateListener(null);
		adapter.release();
		parent.removeView(view);
	}

	public void stop() {
		adapter.stop();
	}

	public void start() {
		adapter.start();
	}

	public void pause() {
		adapter.pause();
	}

	/** ms. */
	public void seekTo(int position) {
		adapter.seekTo(position);
	}

	public int getCurrentPosition() {
		return adapter.getCurrentPosition();
	}

	public int getDuration() {
		return adapter.getDuration();
	}

	public boolean isPlaying() {
		return adapter.isPlaying();
	}

	public void setDisplayMode(DisplayMode mode) {
		PlayerConfig.setDisplayMode(mode);
		adapter.changeDisplayMode(mode);
	}

	/** width / height, used by MODE_CUSTOM_RATIO (16:9 or 4:3). */
	public void setCustomAspectRatio(float ratio) {
		PlayerConfig.setCustomRatio(ratio);
	}
}

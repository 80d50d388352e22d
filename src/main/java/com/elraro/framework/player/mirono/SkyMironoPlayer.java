/*
 * Adapts a MironoSkyPlayer to the framework's player calls and acts as its ad UI controller. init
 * builds the underlying player, passing itself as the controller along with the given listener,
 * and stores the ad view group and common listener. load moves the tracked state to PREPARING, and
 * start, pause, stop and release move it on from there. Most playback calls check that tracked
 * state and leave the player alone while it is IDLE. Ad callbacks from the player are forwarded
 * unchanged to the common listener, and the state is tracked from calls made here, not read back
 * from the player.
 */
package com.elraro.framework.player.mirono;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.mirono.adsdk.core.event.AdLog;
import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.player.ad.obbetia.MironoSkyPlayer;

/**
 * Wraps MironoSkyPlayer behind the framework's player API and serves as its IAdUIController,
 * passing ad callbacks on to the common listener.
 */
public class SkyMironoPlayer implements IAdUIController {
	/**
	 * Shared instance handed out by getInstance, created on the first call and never reset in this
	 * class.
	 */
	private static SkyMironoPlayer instance = null;

	/**
	 * Created anew by each init call and null until then, so every method that uses it, except
	 * onKeyDown, needs init first.
	 */
	private MironoSkyPlayer player;

	private ViewGroup viewGroup;

	/**
	 * Local view of the playback state. IDLE means nothing is loaded or playback was stopped, and
	 * the guarded calls below do nothing or return defaults in that state.
	 */
	private SkyPlayerParameter.SkyPlayerState mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;

	private SkyAbstractPlayerListener abstractPlayerListener;

	private SkyCommonListener commonListener;

	public SkyMironoPlayer() {
		SkyLogger.d("ZC", ">ZC<  this  is  mironoPlayer");

	}

	public static SkyMironoPlayer getInstance() {
		if (instance == null) {
			instance = new SkyMironoPlayer();
		}
		return instance;
	}

	/**
	 * Replaces the player and listeners on each call and resets the state to IDLE, so load must
	 * follow before start or seek has any effect.
	 */
	public void init(Context pContext, SkyAbstractPlayerListener pListener,
			ViewGroup pViewGroup, SkyCommonListener pCommonListener) {
		abstractPlayerListener = pListener;
		commonListener = pCommonListener;
		viewGroup = pViewGroup;
		player = new MironoSkyPlayer();
		player.init(pContext, this, pListener);
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
	}

	public void load(String pPath) {
		player.loadMironoSrc(pPath);
		// PREPARING is set right after the path is handed over, so start is allowed at once
		// because the guards only reject IDLE.
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_PREPARING;
	}

	public void start() {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			player.start();
			mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_PLAYING;
		}
	}

	public void start(int pMsec) {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			player.start(pMsec);
			mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_PLAYING;
		}
	}

	public void pause() {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			player.pause();
			mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_PAUSED;
		}
	}

	public void seek(int pMsec) {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			player.seek(pMsec);
		}
	}

	public boolean isPlaying() {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			return player.isPlaying();
		}
		return false;
	}

	public int getCurrentPosition() {
		// While IDLE the player is not queried: after stop, for example, this returns 0 and
		// isPlaying returns false.
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public int getDuration() {
		if (mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE) {
			return player.getDuration();
		}
		return 0;
	}

	public boolean release() {
		// The state goes to IDLE before the player call, so it stays IDLE even if that call fails
		// or returns false.
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
		return player.release();
	}

	public boolean stop() {
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
		return player.stop();
	}

	public SkyPlayerParameter.SkyPlayerState getPlayerState() {
		return mCurrentState;
	}

	public void onBufferingUpdate(MediaPlayer arg0, int pPercent) {
		abstractPlayerListener.onBufferingUpdate(pPercent);
	}

	/**
	 * Unlike the playback calls, these getters skip the state check and call the player directly.
	 */
	public int getBufferPercentage() {
		return player.getBufferPercentage();
	}

	public int getDownloadSpeed() {
		return player.getDownloadSpeed();
	}

	public void onKeyDown(int pKeyCode) {
		if (player != null) {
			player.onKeyDown(pKeyCode);
		}
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public View getPlayerView() {
		return player.getPlayerView();
	}

	public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE pMode) {
		player.setDisplayMode(pMode);
	}

	public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return player.getDisplayMode();
	}

	@Override
	public ViewGroup getAdView() {
		// Returns the view group given to init, or null before init.
		return viewGroup;
	}

	@Override
	public void onAdLog(AdLog pAdLog) {
		// Flattens the ad log into its type, position and duration for the common listener.
		commonListener.onAdLog(pAdLog.getAdType(), pAdLog.getAdPosition(),
				pAdLog.getDuration());
	}

	@Override
	public void onPlay() {
		commonListener.onPlay();
	}

	@Override
	public void onSeek(int pSeekPosition) {
		commonListener.onSeek(pSeekPosition);
	}

	@Override
	public void setIsPause(boolean pIsCanPause) {
		commonListener.setIsPause(pIsCanPause);
	}

	@Override
	public void setIsSeek(boolean pIsCanSeek) {
		commonListener.setIsSeek(pIsCanSeek);
	}

	@Override
	public void setIsStop(boolean pIsCanStop) {
		commonListener.setIsStop(pIsCanStop);
	}
}

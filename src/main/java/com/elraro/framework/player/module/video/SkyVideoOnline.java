/*
 * Routes playback commands to whichever backend the last run call chose, and turns that backend's
 * callbacks into state changes on one SkyCommonListener. init has to come first, because run hands
 * the stored context and listener to the backend and load and the callbacks use the listener. Each
 * run call also fixes urlType and resets the resolution list. The play*PlayerItem methods resolve
 * playlist entries on worker threads: an entry is checked in the database, an empty playUrl is
 * filled from the raw url or from the page resolver and written back into playList, and the
 * listener receives the result through onExplainPlayerItemDone.
 */
package com.elraro.framework.player.module.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.framework.player.SkyPlayerController;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerVideoUrlResult;
import com.elraro.framework.player.data.SkySohuJsonData;
import com.elraro.framework.player.iqiyi.SkyIqiyiPlayer;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerDecoder;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.module.SkyVideo;
import com.elraro.framework.player.module.video.interfaces.ISkyVideoOnline;
import com.elraro.framework.player.qq.SkyQQPlayer;
import com.elraro.framework.player.resolver.video.SkyVideoResolver;
import com.elraro.framework.player.sohu.SkySohuPlayer;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;
import com.elraro.framework.player.utils.SkyShareData;
import com.elraro.framework.player.mirono.SkyMironoPlayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Facade over several playback backends. urlType selects the backend: "v_sohu", "iqiyi", "mirono"
 * and "qq" go to their own singletons, and any other value (including "") goes to
 * SkyPlayerUtils.skyMediaPlayer. Every dispatch method repeats this choice, so a new backend needs
 * a branch in each one.
 */
public class SkyVideoOnline extends SkyVideo implements SkyAbstractPlayerListener, ISkyVideoOnline {

	/**
	 * Receives every state change and forwarded callback. It is set only by init, so load,
	 * checkDataBase and the callback methods dereference it only after init has run.
	 */
	private SkyCommonListener commonListener;
	/**
	 * Created by getInstance on its first call and returned unchanged after that.
	 */
	private static SkyVideoOnline instance = null;
	private Context context;
	/**
	 * Written only by the run overloads. The no-argument and decoder overloads reset it to empty,
	 * while run(name, layout) stores the name exactly as given.
	 */
	private String urlType = "";
	/**
	 * Resolution choices for the current item, in the order the resolver that filled it left them.
	 * getPlayerResolution(int) indexes into this list.
	 */
	private List<SkyPlayerResolution> resolutionList = new LinkedList<SkyPlayerResolution>();
	/**
	 * Index into resolutionList of the resolution in use. It is 0 after a reset or when no entry
	 * matches the preferred resolution.
	 */
	private int currentResolution = 0;

	private SkyVideoOnline() {
		SkyLogger.d("ZC", ">ZC<  this  is  SkyVideoOnline");
	}

	public static SkyVideoOnline getInstance() {
		if (instance == null)
			instance = new SkyVideoOnline();
		return instance;
	}

	@Override
	public void init(Context context, SkyCommonListener commonListener) {

		this.commonListener = commonListener;
		this.context = context;
		// Seeds videoPlayMode from the value stored under videoPlayMode in SkyShareData when one
		// exists; otherwise the inherited value is kept.
		videoPlayMode = getPlayMode();
	}

	@Override
	public void run() {
		urlType = "";
		resolutionList = new LinkedList<SkyPlayerResolution>();
		// Each call replaces the shared SkyPlayerUtils.skyMediaPlayer, so any reference kept from
		// an earlier run still points at the old instance.
		SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
		// Passing this as the listener routes the player's callbacks through onInitDone,
		// onPrepared and the other callback methods below.
		SkyPlayerUtils.skyMediaPlayer.init(context, this);
	}

	@Override
	public void run(String name, ViewGroup layout) {
		// name must not be null, because equals is called on it. An unrecognised name is still
		// stored, so every later dispatch also takes the default branch.
		this.urlType = name;
		resolutionList = new LinkedList<SkyPlayerResolution>();
		if (name.equals("v_sohu")) {
			// Among the named backends, sohu is the only one initialised without the layout.
			SkySohuPlayer.getInstance().init(context, this, commonListener);
		} else if (name.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().init(context, this, layout, commonListener);
		} else if (name.equals("mirono")) {
			SkyMironoPlayer.getInstance().init(context, this, layout, commonListener);
		} else if(name.equals("qq")){
			SkyQQPlayer.getInstance().init(context, this, layout, commonListener);
		} else {
			SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
			SkyPlayerUtils.skyMediaPlayer.init(context, this);
		}
	}

	@Override
	public void run(SkyPlayerDecoder skyPlayerDecoing) {

		urlType = "";
		resolutionList = new LinkedList<SkyPlayerResolution>();
		SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
		// Same as run(), except the decoder choice is handed to the new player when it is
		// initialised.
		SkyPlayerUtils.skyMediaPlayer.init(context, this, skyPlayerDecoing);
	}

	@Override
	public void load(SkyPlayerItem playItem) {
		try {
			// The item is stored before the null check, so an item whose playUrl is null still
			// becomes current but causes no state change and no load. A null item throws here, the
			// catch swallows it, and playItem is left null.
			super.playItem = playItem;
			if (playItem.playUrl != null) {

				// PREPARING is sent before the backend load starts, so it reaches the listener
				// ahead of any state the backend reports during the load.
				commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_PREPARING);
				if (urlType.equals("v_sohu")) {
					SkySohuPlayer.getInstance().load(playItem);
				} else if (urlType.equals("iqiyi")) {
					SkyIqiyiPlayer.getInstance().load(playItem);
				} else if (urlType.equals("mirono")) {
					// The mirono backend receives only the URL, so cookie and UA are not passed to
					// it.
					SkyMironoPlayer.getInstance().load(playItem.playUrl);
				} else if(urlType.equals("qq")){
					SkyQQPlayer.getInstance().load(playItem);
				} else {
					// Cookie and UA reach the default player as prefixed config strings before
					// load. A null cookie or UA becomes the text null through string
					// concatenation.
					SkyPlayerUtils.skyMediaPlayer.setConfig("SET_COOKIE#" + playItem.cookie);
					SkyPlayerUtils.skyMediaPlayer.setConfig("SET_UA#" + playItem.UA);
					SkyPlayerUtils.skyMediaPlayer.load(playItem.playUrl);
				}
			}

		} catch (Exception e) {
			// Any exception from the backend is printed and dropped, and the caller gets no
			// signal.
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		if (urlType.equals("v_sohu")) {
			SkySohuPlayer.getInstance().pause();
		} else if (urlType.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().pause();
		} else if (urlType.equals("mirono")) {
			SkyMironoPlayer.getInstance().pause();
		} else if(urlType.equals("qq")){
			SkyQQPlayer.getInstance().pause();
		} else {
			SkyPlayerUtils.skyMediaPlayer.pause();
		}
	}

	@Override
	public void start() {
		if (urlType.equals("v_sohu")) {
			SkySohuPlayer.getInstance().start();
		} else if (urlType.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().start();
		} else if (urlType.equals("mirono")) {
			SkyMironoPlayer.getInstance().start();
		} else if(urlType.equals("qq")){
			SkyQQPlayer.getInstance().start();
		} else {
			SkyPlayerUtils.skyMediaPlayer.start();
		}
	}

	@Override
	public void seek(int msec) {
		if (urlType.equals("v_sohu")) {
			SkySohuPlayer.getInstance().seek(msec);
		} else if (urlType.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().seek(msec);
		} else if (urlType.equals("mirono")) {
			SkyMironoPlayer.getInstance().seek(msec);
		} else if(urlType.equals("qq")){
			SkyQQPlayer.getInstance().seek(msec);
		} else {
			SkyPlayerUtils.skyMediaPlayer.seek(msec);
		}
	}

	@Override
	public View getPlayerView() {
		View view = null;
		if (urlType.equals("v_sohu")) {
			view = SkySohuPlayer.getInstance().getPlayerView();
		} else if (urlType.equals("mirono")) {
			view = SkyMironoPlayer.getInstance().getPlayerView();
		} else if(urlType.equals("qq")){
			view = SkyQQPlayer.getInstance().getPlayerView();
		} else {
			view = SkyPlayerUtils.skyMediaPlayer.getPlayerView();
		}

		return view;
	}

	@Override
	public void setPlayMode(SkyPlayMode mode) {
		videoPlayMode = mode;
		// The enum name is persisted here and getPlayMode later reads it back with valueOf.
		SkyShareData.setSharedValue("videoPlayMode", mode.toString());
	}

	@Override
	public SkyPlayMode getPlayMode() {
		String modeString = SkyShareData.getSharedValue("videoPlayMode");
		// An empty stored value means nothing was saved, so the in-memory mode is returned. A
		// stored text that is not a constant name makes valueOf throw IllegalArgumentException.
		if (!modeString.equals("")) {
			return SkyPlayMode.valueOf(modeString);
		}
		return videoPlayMode;
	}

	@Override
	public void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		if (urlType.equals("v_sohu")) {
			SkySohuPlayer.getInstance().setDisplayMode(mode);
		} else if (urlType.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().setDisplayMode(mode);
		} else if (urlType.equals("mirono")) {
			SkyMironoPlayer.getInstance().setDisplayMode(mode);
		} else if(urlType.equals("qq")){
			SkyQQPlayer.getInstance().setDisplayMode(mode);
		} else {
			SkyPlayerUtils.skyMediaPlayer.setDisplayMode(mode);
		}
		// The mode is recorded in SkyPlayerUtils after the backend call, and getDisplayMode reads
		// only this record, never the backend.
		SkyPlayerUtils.setPlayerDisplayMode(mode);
	}

	@Override
	public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return SkyPlayerUtils.getPlayerDisplayMode();
	}

	@Override
	public SkyPlayerItem checkDataBase(SkyPlayerItem playItem, boolean isNearSQL) {
		// CHECKING and CHECKED bracket the controller lookup. If the lookup throws, CHECKED is
		// never sent.
		commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_CHECKING_DATABASE);
		SkyPlayerItem item = SkyPlayerController.getInstance().checkDataBase(playItem, isNearSQL);
		commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_CHECKED_DATABASE);
		return item;
	}

	@Override
	public void writeInDataBase(SkyPlayerItem playItem) {
		SkyPlayerController.getInstance().writeInDataBase(playItem);
	}

	@Override
	public void delDataBaseRecord(SkyPlayerItem playItem) {
		SkyPlayerController.getInstance().delDataBaseRecord(playItem);
	}

	@Override
	public void delDataBaseFile() {
		SkyPlayerController.getInstance().delDataBaseFile();
	}

	@Override
	public void setVideoLayout(int playerWidth, int playerHeight, int videoWidth, int videoHeight) {
		if (urlType.equals("v_sohu")) {
			SkySohuPlayer.getInstance().setVideoLayout(playerWidth, playerHeight, videoWidth, videoHeight);
		} else if (urlType.equals("iqiyi")) {
			SkyIqiyiPlayer.getInstance().setVideoLayout(playerWidth, playerHeight, videoWidth, videoHeight);
		} else {
			SkyPlayerUtils.skyMediaPlayer.setVideoLayout(playerWidth, playerHeight, videoWidth, videoHeight);
		}
	}

	@Override
	public int getVideoHeight() {
		int height = 0;
		if (urlType.equals("v_sohu")) {
			height = SkySohuPlayer.getInstance().getVideoHeight();
		} else if (urlType.equals("mirono")) {
			height = SkyMironoPlayer.getInstance().getVideoHeight();
		} else if(urlType.equals("qq")){
			height = SkyQQPlayer.getInstance().getVideoHeight();
		} else {
			height = SkyPlayerUtils.skyMediaPlayer.getVideoHeight();
		}

		return height;
	}

	@Override
	public int getVideoWidth() {
		int width = 0;
		if (urlType.equals("v_sohu")) {
			width = SkySohuPlayer.getInstance().getVideoWidth();
		} else if (urlType.equals("mirono")) {
			width = SkyMironoPlayer.getInstance().getVideoWidth();
		} else if(urlType.equals("qq")){
			width = SkyQQPlayer.getInstance().getVideoWidth();
		} else {
			width = SkyPlayerUtils.skyMediaPlayer.getVideoWidth();
		}

		return width;
	}

	@Override
	public boolean isPlaying() {
		boolean playing = false;
		if (urlType.equals("v_sohu")) {
			playing = SkySohuPlayer.getInstance().isPlaying();
		} else if (urlType.equals("iqiyi")) {
			playing = SkyIqiyiPlayer.getInstance().isPlaying();
		} else if (urlType.equals("mirono")) {
			playing = SkyMironoPlayer.getInstance().isPlaying();
		}else if(urlType.equals("qq")){
			playing = SkyQQPlayer.getInstance().isPlaying();
		} else {
			playing = SkyPlayerUtils.skyMediaPlayer.isPlaying();
		}
		return playing;

	}

	@Override
	public int getCurrentPosition() {
		int CurrentPosition = 0;
		if (urlType.equals("v_sohu")) {
			CurrentPosition = SkySohuPlayer.getInstance().getCurrentPosition();
		} else if (urlType.equals("iqiyi")) {
			CurrentPosition = SkyIqiyiPlayer.getInstance().getCurrentPosition();
		} else if (urlType.equals("mirono")) {
			CurrentPosition = SkyMironoPlayer.getInstance().getCurrentPosition();
		} else if(urlType.equals("qq")){
			CurrentPosition = SkyQQPlayer.getInstance().getCurrentPosition();
		} else {
			CurrentPosition = SkyPlayerUtils.skyMediaPlayer.getCurrentPosition();
		}

		return CurrentPosition;
	}

	@Override
	public int getDuration() {
		int duration = 0;
		if (urlType.equals("v_sohu")) {
			duration = SkySohuPlayer.getInstance().getDuration();
		} else if (urlType.equals("iqiyi")) {
			duration = SkyIqiyiPlayer.getInstance().getDuration();
		}else if (urlType.equals("mirono")) {
			duration = SkyMironoPlayer.getInstance().getDuration();
		}else if(urlType.equals("qq")){
			duration = SkyQQPlayer.getInstance().getDuration();
		}  else {
			duration = SkyPlayerUtils.skyMediaPlayer.getDuration();
		}

		return duration;
	}

	@Override
	public boolean release(boolean back) {
		boolean stop = false;
		try {
			// When back is true the listener is not told STATE_STOPED, and only the backend is
			// released.
			if (!back)
				commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_STOPED);
			if (urlType.equals("v_sohu")) {
				stop = SkySohuPlayer.getInstance().release();
			} else if (urlType.equals("iqiyi")) {
				stop = SkyIqiyiPlayer.getInstance().release();
			} else if (urlType.equals("mirono")) {
				stop = SkyMironoPlayer.getInstance().release();
			} else if(urlType.equals("qq")){
				// Of the five release calls, only the qq backend's takes a flag, and false is
				// passed here.
				stop = SkyQQPlayer.getInstance().release(false);
			} else {
				stop = SkyPlayerUtils.skyMediaPlayer.release();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is false when the backend reports false or when it threw.
		return stop;
	}

	@Override
	public boolean stop(boolean back) {
		boolean stop = false;
		try {
			// Follows the same rule as release: back true suppresses STATE_STOPED.
			if (!back)
				commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_STOPED);
			if (urlType.equals("v_sohu")) {
				stop = SkySohuPlayer.getInstance().stop();
			} else if (urlType.equals("iqiyi")) {
				stop = SkyIqiyiPlayer.getInstance().stop();
			} else if (urlType.equals("mirono")) {
				stop = SkyMironoPlayer.getInstance().stop();
			} else if(urlType.equals("qq")){
				stop = SkyQQPlayer.getInstance().stop();
			} else {
				stop = SkyPlayerUtils.skyMediaPlayer.stop();
			}
		} catch (Exception e) {
			// After an exception the method returns false.
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return stop;
	}

	/**
	 * Resolves the entry at index. The database is checked first, and playUrl is filled only if it
	 * is still empty. On any exception the method falls back to the current playItem instead of
	 * returning null.
	 */
	private SkyPlayerItem getIndexPlayerItem(int index) {

		SkyPlayerItem playItem = null;
		try {
			playItem = checkDataBase(SkyVideoOnline.this.playList.get(index), false);
			// A non-empty playUrl from the database is used as it is, and nothing is written back
			// to playList.
			if (playItem.playUrl.equals("")) {
				// These items play their raw url directly: either no parsing is needed, or the
				// source is mirono, or the urlType is iqiyi or qq.
				if (!playItem.needParse || playItem.source.equals("mirono") || playItem.urlType.equals("iqiyi") || playItem.urlType.equals("qq")) {
					playItem.playUrl = playItem.url;
				} else {
					// Runs the page resolver, which may report errors to the listener. When
					// resolving fails, playUrl stays empty, and that item is still written into
					// playList below.
					playItem = getVideoResolverItem(playItem);
				}

				SkyVideoOnline.this.playList.put(index, playItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			playItem = SkyVideoOnline.this.playItem;
		}

		return playItem;
	}

	@Override
	public void playIndexPlayerItem(final int index) {
		// Resolving may touch the database and the network, so it runs on its own thread.
		// onExplainPlayerItemDone is therefore called on that thread, not on the caller's thread.
		playIndexThread = new Thread("VideoOnline    playIndexPlayerItem") {

			@Override
			public void run() {

				final SkyPlayerItem playItem = getIndexPlayerItem(index);
				commonListener.onExplainPlayerItemDone(playItem);
				// Clearing the field marks that this lookup has finished.
				playIndexThread = null;
			}
		};

		playIndexThread.start();

	}

	@Override
	public void playNextPlayerItem() {

		playNextThread = new Thread("VideoOnline    playNextPlayerItem") {

			@Override
			public void run() {
				SkyPlayerItem playItem = null;
				if (SkyVideoOnline.this.playItem != null) {
					// index + 2 <= size checks that a next entry exists. With 5 entries and index
					// 3, 5 <= 5, so entry 4 is loaded; at index 4, 6 > 5 and null is delivered.
					if (SkyVideoOnline.this.playItem.index + 2 <= SkyVideoOnline.this.playList.size()) {
						playItem = getIndexPlayerItem(SkyVideoOnline.this.playItem.index + 1);

					}
				}
				// null is delivered when there is no current item or no next entry, so the
				// listener must handle a null item.
				commonListener.onExplainPlayerItemDone(playItem);
				playNextThread = null;
			}
		};

		playNextThread.start();
	}

	@Override
	public void playLastPlayerItem() {
		playLastThread = new Thread("VideoOnline    playLastPlayerItem") {

			@Override
			public void run() {
				SkyPlayerItem playItem = null;
				if (SkyVideoOnline.this.playItem != null) {
					// At index 0 there is no previous entry, and null is delivered.
					if (SkyVideoOnline.this.playItem.index > 0) {
						playItem = getIndexPlayerItem(SkyVideoOnline.this.playItem.index - 1);
					}
				}
				commonListener.onExplainPlayerItemDone(playItem);
				playLastThread = null;
			}
		};

		playLastThread.start();

	}

	@Override
	public SkyPlayerState getPlayerState() {
		SkyPlayerState state;
		if (urlType.equals("v_sohu")) {
			state = SkySohuPlayer.getInstance().getPlayerState();
		} else if (urlType.equals("iqiyi")) {
			state = SkyIqiyiPlayer.getInstance().getPlayerState();
		} else if(urlType.equals("mirono")){
			state = SkyMironoPlayer.getInstance().getPlayerState();
		} else if(urlType.equals("qq")) {
			state = SkyQQPlayer.getInstance().getPlayerState();
		} else {
			state = SkyPlayerUtils.skyMediaPlayer.getPlayerState();
		}
		return state;
	}

	@Override
	public boolean switchPlayerMute(boolean mute) {
		// The named backends are not asked at all and false is returned; only the default player
		// receives the mute switch.
		if (urlType.equals("v_sohu") || urlType.equals("iqiyi") || urlType.equals("mirono") || urlType.equals("qq")) {
			return false;
		} else {
			return SkyPlayerUtils.skyMediaPlayer.switchVideoMute(mute);
		}
	}

	@Override
	public void onInitDone(boolean isInit) {
		// Reports the run result first, then the state read back from the active backend.
		commonListener.onRunDone(isInit);
		commonListener.onPlayerStateChangeDone(getPlayerState());
	}

	@Override
	public void onPrepared() {
		// onPrepared is forwarded before PREPARED is sent, while onError and onCompletion below
		// send the state first.
		commonListener.onPrepared();
		commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_PREPARED);
	}

	@Override
	public void onInfo(SkyPlayerInfo playerInfo, String message) {
		commonListener.onInfo(playerInfo, message);
	}

	@Override
	public void onError(SkyPlayerError playerError) {
		commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_ERROR);
		commonListener.onError(playerError);
	}

	@Override
	public void onCompletion() {
		commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_COMPLETED);
		commonListener.onCompletion();
	}

	@Override
	public void onSeekComplete() {
		commonListener.onSeekComplete();
		// The state after a seek is read from the backend rather than set to a fixed value.
		commonListener.onPlayerStateChangeDone(getPlayerState());
	}

	@Override
	public void onBufferingUpdate(int what) {
		commonListener.onBufferingUpdate(what);
	}

	@Override
	public int getBufferPercentage() {
		int bufferPercentage = 0;
		if (urlType.equals("v_sohu")) {
			bufferPercentage = SkySohuPlayer.getInstance().getBufferPercentage();
		} else if (urlType.equals("iqiyi")) {
			bufferPercentage = SkyIqiyiPlayer.getInstance().getBufferPercentage();
		} else if(urlType.equals("mirono")){
			bufferPercentage = SkyMironoPlayer.getInstance().getBufferPercentage();
		} else if(urlType.equals("qq")){
			bufferPercentage = SkyQQPlayer.getInstance().getBufferPercentage();
		} else {
			bufferPercentage = SkyPlayerUtils.skyMediaPlayer.getBufferPercentage();
		}

		return bufferPercentage;
	}

	@Override
	public int getDownloadSpeed() {

		int speed = 0;
		if (urlType.equals("v_sohu")) {
			speed = SkySohuPlayer.getInstance().getDownloadSpeed();
		} else if (urlType.equals("iqiyi")) {
			speed = SkyIqiyiPlayer.getInstance().getDownloadSpeed();
		} else if(urlType.equals("mirono")){
			speed = SkyMironoPlayer.getInstance().getDownloadSpeed();
		} else if(urlType.equals("qq")){
			speed = SkyQQPlayer.getInstance().getDownloadSpeed();
		} else {
			speed = SkyPlayerUtils.skyMediaPlayer.getDownloadSpeed();
		}

		return speed;
	}

	@Override
	public SkyPlayerParameter.SkyPlayerDecoder getDecoderMode() {
		// HARDMPEG is returned for every named backend; only the default player is asked for its
		// decoder mode.
		SkyPlayerParameter.SkyPlayerDecoder decoder = SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG;
		if (urlType.equals("v_sohu")) {
			decoder = SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG;
		} else if (urlType.equals("iqiyi")) {
			decoder = SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG;
		} else if(urlType.equals("mirono")){
			decoder = SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG;
		} else if(urlType.equals("qq")){
			decoder = SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG;
		} else {
			decoder = SkyPlayerUtils.skyMediaPlayer.getDecoderMode();
		}

		return decoder;

	}

	@Override
	public boolean setDecoderMode(SkyPlayerDecoder decoderMode) {
		boolean result = true;
		return result;
	}

	@Override
	public SkyPlayerItem getVideoResolverItem(SkyPlayerItem playItem) {
		// Only items flagged needParse go through the resolver. All other items play their raw url
		// with an empty resolution list.
		if (playItem.needParse) {
			SkyLogger.d("ZC", ">ZC<  getVideoResolverItem htmlUrl = " + playItem.url);
			// The listener is told about the item before the blocking resolver call starts.
			commonListener.onCurrentPlayItem(playItem, false);

			// The list is reset before parsing, so a failed parse never leaves the previous item's
			// resolutions in place.
			resolutionList = new LinkedList<SkyPlayerResolution>();

			commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_PARSING_URL);

			// A blocking call. A null result is reported as NO_PARSER_PLUGIN.
			SkyPlayerVideoUrlResult result = SkyVideoResolver.getInstance(context).getVideoResolverUrl(playItem.url);

			if (result != null) {
				switch (result.getParseException()) {
				case NO_EXCEPTION:
					commonListener.onPlayerStateChangeDone(SkyPlayerState.STATE_PARSED_URL);
					playItem.cookie = result.getCookie();
					playItem.live = result.getLive();
					// A name already on the item is kept; only an empty name is replaced by the
					// parsed one.
					if (playItem.name.equals(""))
						playItem.name = result.getName();
					playItem.rsPath = result.getRsPath();
					playItem.UA = result.getUA();
					SkyPlayerResolution resolution;
					// Each entry is inserted at the front, in HD, SD, LD order, so a full list
					// ends up as [LD, SD, HD]. The preferred entry is looked up below by resolution.
					if (result.getVideoURLHD() != null) {
						resolution = new SkyPlayerResolution();
						resolution.resolution = SkyResolution.HD;
						resolution.playUrl = result.getVideoURLHD();
						resolutionList.add(0, resolution);
					}
					if (result.getVideoURLSD() != null) {
						resolution = new SkyPlayerResolution();
						resolution.resolution = SkyResolution.SD;
						resolution.playUrl = result.getVideoURLSD();
						resolutionList.add(0, resolution);
					}
					if (result.getVideoURLLD() != null) {
						resolution = new SkyPlayerResolution();
						resolution.resolution = SkyResolution.LD;
						resolution.playUrl = result.getVideoURLLD();
						resolutionList.add(0, resolution);
					}
					// Maps the preferred resolution to a list index. For example, with all three
					// present and SD preferred, index 1 selects SD. With only LD present and HD
					// preferred, no entry matches and index 0, which is LD, is used.
					currentResolution = 0;
					for (int i = 0; i < resolutionList.size(); i++) {
						if (resolutionList.get(i).resolution == SkyPlayerUtils.getPlayerResolution())
							currentResolution = i;
					}

					// A parse that reports success but yields no URL at any resolution is handled
					// as PARSE_ERROR.
					if (resolutionList.size() > 0) {

						playItem.playUrl = resolutionList.get(currentResolution).playUrl;
						playItem.resolution = resolutionList.get(currentResolution).resolution;
					} else {

						playItem.collect = false;
						playItem.playUrl = "";
						commonListener.onCurrentPlayItem(playItem, false);
						commonListener.onError(SkyPlayerError.PARSE_ERROR);
					}
					break;

				case NO_SUPPORT_URL:
					// Each failure case clears collect and playUrl, republishes the item, and then
					// reports the matching error.
					playItem.collect = false;
					playItem.playUrl = "";
					commonListener.onCurrentPlayItem(playItem, false);
					commonListener.onError(SkyPlayerError.NO_SUPPORT_URL);
					break;
				case NO_PLAY_URL:
					playItem.collect = false;
					playItem.playUrl = "";
					commonListener.onCurrentPlayItem(playItem, false);
					commonListener.onError(SkyPlayerError.NO_PLAY_URL);
					break;
				case PARSE_ERROR:
					playItem.collect = false;
					playItem.playUrl = "";
					commonListener.onCurrentPlayItem(playItem, false);
					commonListener.onError(SkyPlayerError.PARSE_ERROR);
					break;
				case NET_EXCEPTION:
					playItem.collect = false;
					playItem.playUrl = "";
					commonListener.onCurrentPlayItem(playItem, false);
					commonListener.onError(SkyPlayerError.NET_EXCEPTION);
					break;

				// Any other parse status leaves the item as it arrived, and no error is sent.
				default:
					break;

				}
			} else {
				playItem.collect = false;
				commonListener.onCurrentPlayItem(playItem, false);

				commonListener.onError(SkyPlayerError.NO_PARSER_PLUGIN);
			}

			SkyLogger.d("ZC", ">ZC<  getVideoResolverItem playUrl = " + playItem.playUrl);
		} else {
			// Without parsing, the raw url becomes the play URL and the resolution index resets to
			// 0.
			resolutionList = new LinkedList<SkyPlayerResolution>();
			playItem.playUrl = playItem.url;
			currentResolution = 0;
		}

		return playItem;
	}

	@Override
	public List<SkyPlayerResolution> getPlayerResolutionList() {
		// For iqiyi and qq the list is fetched from the backend and replaces the stored one. Other
		// backends return whatever the last parse left.
		if (urlType.equals("iqiyi")) {
			resolutionList = SkyIqiyiPlayer.getInstance().getDefinitionList();
		} else if (urlType.equals("qq")) {
			resolutionList = SkyQQPlayer.getInstance().getDefinitionList();
		}
		return resolutionList;
	}

	@Override
	public SkyPlayerResolution getPlayerResolution(int index) {
		// currentResolution is updated before get runs. An index outside the list makes get throw
		// IndexOutOfBoundsException after the field has already changed.
		currentResolution = index;
		return resolutionList.get(index);
	}

	@Override
	public int getCurrentResolutionIndex() {
		// For iqiyi and qq the index comes from the backend and overwrites the stored value; other
		// backends return the stored value.
		if (urlType.equals("iqiyi")) {
			currentResolution = SkyIqiyiPlayer.getInstance().getCurrentResolutionIndex();
		} else if (urlType.equals("qq")) {
			currentResolution = SkyQQPlayer.getInstance().getCurrentResolutionIndex();
		}
		return currentResolution;
	}

	@Override
	public SkyPlayerItem getNextPlayerItem() {

		// Unlike playNextPlayerItem, this runs on the caller's thread and replaces the current
		// playItem. When there is no next entry, the current item is returned unchanged. A null
		// playItem throws NullPointerException.
		if (playItem.index + 2 <= playList.size()) {
			playItem = getIndexPlayerItem(playItem.index + 1);

		}

		return playItem;
	}

	@Override
	public SkyPlayerItem getLastPlayerItem() {
		// The same rule applies in reverse: at index 0 the current item is returned.
		if (playItem.index > 0) {
			playItem = getIndexPlayerItem(playItem.index - 1);
		}
		return playItem;
	}

	/**
	 * Treats its argument as JSON text, not as a URL. It adds one resolution entry per
	 * comma-separated definition code, each with a playUrl built by SkyJSONUtil.compile from sid,
	 * vid, the cid stored under catecode, and that code.
	 */
	public String resolverUrlResolution(String url) {
		String ss = null;
		try {
			resolutionList = new LinkedList<SkyPlayerResolution>();
			currentResolution = 0;
			SkyPlayerResolution definition = null;
			SkyPlayerResolution current = null;
			SkySohuJsonData jsondata = new SkySohuJsonData();
			jsondata = SkyJSONUtil.getInstance().parseObject(url, SkySohuJsonData.class);
			String[] ds = jsondata.definition.split(",");
			for (int i = 0; i < ds.length; i++) {
				definition = new SkyPlayerResolution();
				// A code that is not an integer throws NumberFormatException, and the catch turns
				// that into a null return. A code outside the listed cases leaves the entry's
				// resolution at its initial value, but the entry is still added.
				switch (Integer.parseInt(ds[i])) {
				case 1:
					definition.resolution = SkyResolution.SD;
					break;
				case 2:
					definition.resolution = SkyResolution.LD;
					break;
				case 21:
					definition.resolution = SkyResolution.HD;
					break;
				case 31:
					definition.resolution = SkyResolution.OD;
					break;
				case 32:
					definition.resolution = SkyResolution.BD;
					break;
				case 51:
					definition.resolution = SkyResolution.KD;
					break;

				default:
					break;
				}

				HashMap<String, String> pc = new HashMap<String, String>();
				pc.put("sid", jsondata.sid);
				pc.put("vid", jsondata.vid);
				pc.put("catecode", jsondata.cid);
				pc.put("definition", ds[i]);
				definition.playUrl = SkyJSONUtil.getInstance().compile(pc);
				SkyLogger.d("ZC", ">ZC< this is sohu definition url =" + definition.playUrl);

				resolutionList.add(definition);

				// 从默认的情况选择对应该的清晰度的URL地址
				if (definition.resolution == SkyPlayerUtils.getPlayerResolution()) {
					current = definition;
				}
			}

			// With no matching entry, index 0 is used. For example, codes "2,1,21" give [LD, SD,
			// HD], so with SD preferred the index is 1.
			if (current != null) {
				currentResolution = resolutionList.indexOf(current);
			}
			// If no entry was added, for instance because the definition text was only ",", get(0)
			// throws and the method returns null. JSON parse failures also end in null.
			ss = resolutionList.get(currentResolution).playUrl;
		} catch (Exception e) {
			e.printStackTrace();
			ss = null;
		}

		return ss;
	}

}

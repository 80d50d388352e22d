/*
 * Wraps an SDK video player behind the framework's own player calls. init builds the SDK player
 * and logs in. load parses the item's JSON play data, picks a definition from the configured
 * resolution and sets the video. start, pause, seek and the getters forward to the SDK only once
 * the state has left STATE_IDLE. The object registers itself as the SDK's state listener, so SDK
 * callbacks drive mCurrentState and relay prepare, buffering, completion and error events to the
 * SkyAbstractPlayerListener, while preview, login and header/tail events go to the
 * SkyCommonListener; onBitStreamListReady builds the sorted resolution list that
 * getDefinitionList, getCurrentResolutionIndex and switchBitStream work with, and init must run
 * first because player and both listeners are only set there.
 */
package com.elraro.framework.player.iqiyi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.player.IVideoStateListener;
import com.velreren.video.player.QiyiVideoPlayer;
import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;
import com.velreren.video.player.error.ISdkError;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyIqiyiJsonData;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.kernel.jni.SkyBjPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SkyIqiyiPlayer implements IVideoStateListener {
	/**
	 * Shared instance created by getInstance on first use; the constructor is public as well, so
	 * other instances can still be built directly.
	 */
	private static SkyIqiyiPlayer instance = null;
	private QiyiVideoPlayer player;
	private SkyIqiyiJsonData data;
	/**
	 * Timer that reports the native buffer percentage once a second while buffering; replaced on
	 * each buffering start and cancelled by stopTimer.
	 */
	private Timer timer;
	private SkyAbstractPlayerListener playerListener;
	/**
	 * Gate for the forwarding methods: while STATE_IDLE, start, pause and seek do nothing and the
	 * getters return false or 0.
	 */
	private SkyPlayerParameter.SkyPlayerState mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
	private SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE currentMode = SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
	/**
	 * True from load, loginPlay or an H265 switch until the next onMovieStart, which clears it and
	 * reports onPrepared once, so later movie starts within the same playback are not reported as
	 * a new prepare.
	 */
	private boolean flag = true;
	/**
	 * Set by switchBitStream so the onPreviewInfoReady that follows a switch is not forwarded;
	 * cleared by load and by that callback.
	 */
	private boolean switchFlag = false;
	/**
	 * Index into list of the definition being played, or -1 when that definition is not in the
	 * list, because hmList.get then yields null and indexOf(null) finds nothing.
	 */
	private int currentResolution = 0;
	/**
	 * SDK name of the definition last reported by onPlaybackBitStreamSelected, kept so
	 * currentResolution can be recomputed when the list is rebuilt.
	 */
	private String currentName = "";
	/**
	 * Offered resolutions ordered by SkyResolution declaration order; rebuilt on every
	 * onBitStreamListReady.
	 */
	private LinkedList<SkyPlayerResolution> list = new LinkedList<SkyPlayerResolution>();
	/**
	 * The same entries keyed by SDK definition name, used to look up an entry's position in list.
	 */
	private HashMap<String, SkyPlayerResolution> hmList = new HashMap<String, SkyPlayerResolution>();
	private FrameLayout.LayoutParams flParams;
	private SkyPlayerItem item;
	private SkyBjPlayer bjPlayer;
	private SkyCommonListener commonListener;
	/**
	 * Applies currentMode on the main looper, so the SDK display calls run on the UI thread from
	 * whatever thread setDisplayMode is called; the message itself carries nothing.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // 16:9 maps to stretch-to-fit, 4:3 to a custom 4/3 ratio and AUTO to the original
            // aspect; any other mode leaves the display as it is.
            switch (currentMode) {
                case SKY_CFG_TV_DISPLAY_MODE_16_9:
                    player.setDisplayMode(QiyiVideoPlayer.DisplayMode.MODE_STRETCH_TO_FIT);
                    break;
                case SKY_CFG_TV_DISPLAY_MODE_4_3:
                    // when use customer aspect ratio, must set ratio
                    player.setCustomAspectRatio(4f/3f);
                    player.setDisplayMode(QiyiVideoPlayer.DisplayMode.MODE_CUSTOM_RATIO);
                    break;
                case SKY_CFG_TV_DISPLAY_MODE_AUTO:
                    player.setDisplayMode(QiyiVideoPlayer.DisplayMode.MODE_ORIGINAL);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
	
	public static SkyIqiyiPlayer getInstance() {
		if( instance == null ) {
			instance = new SkyIqiyiPlayer();
		}
		return instance;
	}

    public SkyIqiyiPlayer() {
    	SkyLogger.d("ZC",">ZC<   this   is  SkyIqiyiPlayer");
        // Full-size layout centred in the container, reused each time init or loginPlay creates
        // the SDK player.
        flParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Native player object used only to read download speed and buffer percentage.
        bjPlayer = new SkyBjPlayer(false);
    }

	/**
	 * Creates the SDK player inside viewGroup with this object as its state listener and logs in
	 * with the shared user id; onInitDone(true) is sent straight away, without waiting for any SDK
	 * callback.
	 */
	public void init(Context context,SkyAbstractPlayerListener listener, ViewGroup viewGroup,SkyCommonListener l) {
		this.commonListener = l;
		this.playerListener = listener;
		QiyiVideoPlayer.ParamBuilder Builder = new QiyiVideoPlayer.ParamBuilder();
		Builder.setOutsideAccount(SkyPlayer.USER_ID);
		Builder.setHwPlatform(SkyPlayer.PLATFORM);
		player = QiyiVideoPlayer.createVideoPlayer(context, this, viewGroup,
				flParams, Builder);
		player.login(SkyPlayer.USER_ID);
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
		listener.onInitDone(true);
	}
	
	/**
	 * Releases the current SDK player, builds and logs in a new one, then replays the video from
	 * the last load at the given position, so load must have run first or data is null.
	 */
	public void loginPlay( Context context, ViewGroup viewGroup,String posttion) {
		flag = true;
		player.releasePlayer();
		QiyiVideoPlayer.ParamBuilder Builder = new QiyiVideoPlayer.ParamBuilder();
		Builder.setOutsideAccount(SkyPlayer.USER_ID);
		Builder.setHwPlatform(SkyPlayer.PLATFORM);
		player = QiyiVideoPlayer.createVideoPlayer(context, this, viewGroup,
				flParams, Builder);
		player.login(SkyPlayer.USER_ID);
		int position = 0;
		// An empty string means start at 0; any other value is parsed, so non-numeric text throws
		// NumberFormatException.
		if( !posttion.equals("") ) {
			position = Integer.parseInt(posttion);
		}
		IqiyiVideo info = new IqiyiVideo(data.albumId,data.tvId,data.vId,getDefinition(data.definition),data.sourceId);
		player.setVideo(info, position);
	}

	/**
	 * Parses item.playUrl into the ids the SDK needs, replaces its definition with one derived
	 * from the configured resolution, and sets the video; STATE_PREPARING then suppresses
	 * buffering callbacks until onMovieStart.
	 */
	public void load(SkyPlayerItem item) {
		flag = true;
		switchFlag = false;
		this.item = item;
		data = new SkyIqiyiJsonData();
		data = SkyJSONUtil.getInstance().parseObject(item.playUrl, SkyIqiyiJsonData.class);
		// Example: a configured HD resolution stores "DEFINITON_1080P", which getDefinition turns
		// into Definition.DEFINITON_1080P; any unlisted resolution falls back to DEFINITON_HIGH.
		switch (SkyPlayerUtils.getPlayerResolution()) {
		case LD:
			data.definition = "DEFINITON_HIGH";
			break;
		case SD:
			data.definition = "DEFINITON_720P";
			break;
		case SD_DOLBY:
			data.definition = "DEFINITON_720P_DOLBY";
			break;
		case SD_H265:
			data.definition = "DEFINITON_720P_H265";
			break;
		case HD:
			data.definition = "DEFINITON_1080P";
			break;
		case HD_DOLBY:
			data.definition = "DEFINITON_1080P_DOLBY";
			break;
		case HD_H265:
			data.definition = "DEFINITON_1080P_H265";
			break;
		case KD:
			data.definition = "DEFINITON_4K";
			break;
		case KD_DOLBY:
			data.definition = "DEFINITON_4K_DOLBY";
			break;
		case KD_H265:
			data.definition = "DEFINITON_4K_H265";
			break;
		default:
			data.definition = "DEFINITON_HIGH";
			break;
		}
		int position = 0;
		// Same position rule as loginPlay: empty means 0, otherwise parsed as an integer.
		if( !item.position.equals("") ) {
			position = Integer.parseInt(item.position);
		}
		IqiyiVideo info = new IqiyiVideo(data.albumId,data.tvId,data.vId,getDefinition(data.definition),data.sourceId);
		SkyLogger.d("ZC",">ZC<  SkyIqiyiPlayer setVideo");
		player.setVideo(info, position);
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_PREPARING;
	}

	/**
	 * Changes the definition of the running video and recomputes currentResolution from hmList,
	 * which gives -1 if the target was not offered in the last onBitStreamListReady.
	 */
	public void switchBitStream(SkyResolution res) {
		switchFlag = true;
		switch (res) {
		case LD:
			data.definition = "DEFINITON_HIGH";
			break;
		case SD:
			data.definition = "DEFINITON_720P";
			break;
		case SD_DOLBY:
			data.definition = "DEFINITON_720P_DOLBY";
			break;
		// For each H265 target a buffering start is reported and flag is set, so the next
		// onMovieStart reports onPrepared again and reapplies the display mode.
		case SD_H265:
			playerListener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START, "");
			flag = true;
			data.definition = "DEFINITON_720P_H265";
			break;
		case HD:
			data.definition = "DEFINITON_1080P";
			break;
		case HD_DOLBY:
			data.definition = "DEFINITON_1080P_DOLBY";
			break;
		case HD_H265:
			playerListener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START, "");
			flag = true;
			data.definition = "DEFINITON_1080P_H265";
			break;
		case KD:
			data.definition = "DEFINITON_4K";
			break;
		case KD_DOLBY:
			data.definition = "DEFINITON_4K_DOLBY";
			break;
		case KD_H265:
			playerListener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START, "");
			flag = true;
			data.definition = "DEFINITON_4K_H265";
			break;
		default:
			data.definition = "DEFINITON_HIGH";
			break;
		}
		player.switchBitStream(getDefinition(data.definition));
		// Example: with list holding three entries and the target stored at position 2,
		// currentResolution becomes 2.
		currentResolution = list.indexOf(hmList.get(data.definition));
	}

	/**
	 * Exact-match lookup from the stored string to the SDK enum; any unmatched string yields
	 * DEFINITON_HIGH, and a null string throws.
	 */
	private Definition getDefinition(String definition) {
		return definition.equals("DEFINITON_HIGH") ? Definition.DEFINITON_HIGH :
				definition.equals("DEFINITON_720P") ? Definition.DEFINITON_720P :
					definition.equals("DEFINITON_720P_DOLBY") ? Definition.DEFINITON_720P_DOLBY :
						definition.equals("DEFINITON_720P_H265") ? Definition.DEFINITON_720P_H265 :
							definition.equals("DEFINITON_1080P") ? Definition.DEFINITON_1080P :
								definition.equals("DEFINITON_1080P_DOLBY") ? Definition.DEFINITON_1080P_DOLBY :
									definition.equals("DEFINITON_1080P_H265") ? Definition.DEFINITON_1080P_H265 :
										definition.equals("DEFINITON_4K") ? Definition.DEFINITON_4K :
											definition.equals("DEFINITON_4K_DOLBY") ? Definition.DEFINITON_4K_DOLBY :
												definition.equals("DEFINITON_4K_H265") ? Definition.DEFINITON_4K_H265 : Definition.DEFINITON_HIGH;
	}

	/**
	 * First call load ,then start.
	 */
	public void start() {
		// The state becomes STATE_PLAYING as soon as the call is forwarded, without waiting for an
		// SDK callback.
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			player.start();
			mCurrentState = SkyPlayerState.STATE_PLAYING;
		}
	}

	public void pause() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			player.pause();
			mCurrentState = SkyPlayerState.STATE_PAUSED;
		}
	}

	public void seek(int seconds) {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			// The value is passed to seekTo unchanged.
			player.seekTo(seconds);
		}
	}

	public boolean isPlaying() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			return player.isPlaying();
		}
		return false;
	}

	public int getCurrentPosition() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public int getDuration() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			return player.getDuration();
		}
		return 0;
	}

	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Stops the SDK player but keeps the object, whereas stop releases it; both cancel the buffer
	 * timer, return to STATE_IDLE and return true. After stop, only init or loginPlay create a new
	 * SDK player.
	 */
	public boolean release() {
		stopTimer();
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
		player.stop();
		return true;
	}

	public boolean stop() {
		stopTimer();
		mCurrentState = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
		player.releasePlayer();
		return true;
	}

	public int getDownloadSpeed() {
		// Read from the native player whatever the current state.
		return bjPlayer.getDownloadSpeedjni();
		
	}
	
	/**
	 * Stores the mode and posts to mHandler, which applies it later on the main thread;
	 * getDisplayMode returns the stored mode even before it takes effect.
	 */
	public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		currentMode = mode;
		mHandler.sendEmptyMessage(0);
	}

	public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return currentMode;
	}

	public SkyPlayerParameter.SkyPlayerState getPlayerState() {
		return mCurrentState;
	}

	public void setVideoLayout(int width, int height, int top, int left) {
		
	}	
	
	@Override
	public void onAdEnd() {
		SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onAdEnd");
	}

	@Override
	public void onAdStart() {
		SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onAdStart");
		playerListener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END, "AD_PLAY");
	}

	@Override
	public void onMovieComplete() {
		// Repeated complete callbacks report onCompletion only once until the state is changed
		// again.
		if( mCurrentState != SkyPlayerState.STATE_COMPLETED ) {
			SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onMovieComplete");
			mCurrentState = SkyPlayerState.STATE_COMPLETED;
			playerListener.onCompletion();
		}
	}

	@Override
	public void onMoviePause() {
		SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onMoviePause");
	}

	@Override
	public void onMovieStart() {
		SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onMovieStart");
		// Only the first movie start after a load, loginPlay or H265 switch is reported as
		// prepared.
		if( flag ) {
			flag = false;
			SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onPrepared");
			mCurrentState = SkyPlayerState.STATE_PREPARED;
			playerListener.onPrepared();
			// Reapplies the configured display mode each time playback is reported prepared.
			setDisplayMode(SkyPlayerUtils.getPlayerDisplayMode());
		}
	}

	@Override
	public void onMovieStop() {
		SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onMovieStop");
	}

	@Override
	public void onPrepared() {
		// The SDK's prepared event starts playback at once; the framework's onPrepared is sent
		// from onMovieStart instead.
		player.start();
	}

	@Override
	public void onBufferEnd() {
		// Between load and the first movie start the state is STATE_PREPARING, so buffering events
		// in that window are not forwarded.
		if( mCurrentState != SkyPlayerState.STATE_PREPARING ) {
			SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onBufferEnd");
			stopTimer();
			playerListener.onInfo(SkyPlayerInfo.BUFFERING_END, "");
		}
	}

	@Override
	public void onBufferStart() {
		if( mCurrentState != SkyPlayerState.STATE_PREPARING ) {
			SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onBufferStart");
			playerListener.onInfo(SkyPlayerInfo.BUFFERING_START, "");
			stopTimer();
			// Polls the buffer percentage immediately and then every 1000 ms; the task runs on the
			// Timer's own thread, not the main looper.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					playerListener.onBufferingUpdate(bjPlayer.getBufferPercent());
				}
			}, 0, 1000);
		}
	}
	
	/**
	 * Does nothing when no timer is running.
	 */
	private void stopTimer() {
		if( timer != null ) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void onBitStreamListReady(List<Definition> definitions) {
		// Both collections are replaced rather than cleared, so a list obtained earlier from
		// getDefinitionList keeps its old contents.
		hmList = new HashMap<String, SkyPlayerResolution>();
		list = new LinkedList<SkyPlayerResolution>();
		// A null or empty list leaves both collections empty, and currentResolution then ends as
		// -1.
		if (definitions != null && !definitions.isEmpty()) {
			for (Definition definition : definitions) {
				SkyPlayerResolution res = new SkyPlayerResolution();
				HashMap<String, String> map = new HashMap<String, String>();
				String name = definition.name();
				// Each known definition becomes an entry whose playUrl is a JSON map of the album,
				// tv and video ids plus the definition name; H265 definitions are kept only when
				// the device reports H265 support, and unknown names are dropped.
				if (name.equals("DEFINITON_HIGH")) {
					res.resolution = SkyResolution.LD;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_720P")) {
					res.resolution = SkyResolution.SD;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_720P_DOLBY")) {
					res.resolution = SkyResolution.SD_DOLBY;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_720P_H265") && SkySystemUtil.isSupportedH265()) {
					res.resolution = SkyResolution.SD_H265;	
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_1080P")) {
					res.resolution = SkyResolution.HD;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_1080P_DOLBY")) {
					res.resolution = SkyResolution.HD_DOLBY;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_1080P_H265") && SkySystemUtil.isSupportedH265()) {
					res.resolution = SkyResolution.HD_H265;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_4K")) {
					res.resolution = SkyResolution.KD;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_4K_DOLBY")) {
					res.resolution = SkyResolution.KD_DOLBY;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}else if (name.equals("DEFINITON_4K_H265") && SkySystemUtil.isSupportedH265()) {
					res.resolution = SkyResolution.KD_H265;
					map.put("albumId", data.albumId);
					map.put("tvId", data.tvId);
					map.put("vId", data.vId);
					map.put("definition", name);
					res.playUrl = SkyJSONUtil.getInstance().compile(map);
					SkyLogger.d("ZC",">ZC< this is iqiyi definition url ="	+ res.playUrl);
					list.add(res);
					hmList.put(name,res);
				}
			}
		} 
		
        // Sorts by SkyResolution ordinal: the ordinals are collected and sorted, then for each one
        // the first entry with that ordinal is appended, giving the list in enum declaration
        // order.
        Integer[] ary = new Integer[list.size()];
        for (int k = 0;k < list.size();k++) {
            ary[k] = list.get(k).resolution.ordinal();
        }
        Arrays.sort(ary);
        LinkedList<SkyPlayerResolution> mList = new LinkedList<SkyPlayerResolution>();
        for (int k = 0;k < ary.length;k++) {
            for (int j = 0; j < list.size();j++) {
                if (ary[k] == list.get(j).resolution.ordinal()) {
                    mList.add(list.get(j));
                    break;
                }
            }
        }
        list = mList;
        try {
        	// Uses the name from the last bit-stream selection, so the index stays right after
        	// reordering, and is -1 if none has been selected yet or it is not offered.
        	currentResolution = list.indexOf(hmList.get(currentName));
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

	@Override
	public void onSeekComplete() {
		playerListener.onSeekComplete();
	}

	@Override
	public void onVideoSizeChange(int arg0, int arg1) {

	}
	
	@Override
	public boolean onError(IPlaybackInfo playbackInfo, ISdkError error) {
		// Every error moves to STATE_ERROR before the code is inspected.
		mCurrentState = SkyPlayerState.STATE_ERROR;
        try {
            SkyLogger.d("ZC", ">ZC< this is SkyIqiyiPlayer onError ="	+ error.getCode().toString() + "/" + error.getDetailType()	
                        + "/" + error.getMsgFromError() + "/" + error.getType().toString());
            // "A00111" is reported as ERROR_UNKNOWN_HOST, the three other listed codes go to
            // commonListener as "no_login_error", and every other code is OPEN_FILE_ERROR; if
            // reading the error throws, OPEN_FILE_ERROR is reported as well.
            if (error.getCode().equals("A00111")) {
                playerListener.onError(SkyPlayerError.ERROR_UNKNOWN_HOST);
            }else if (error.getCode().equals("Q00304") || error.getCode().equals("A00011") || error.getCode().equals("Q00310")) {
            	commonListener.onBackObject("no_login_error",null);
            }else {
                playerListener.onError(SkyPlayerError.OPEN_FILE_ERROR);
            }
		} catch (Exception e) {
			e.printStackTrace();
            playerListener.onError(SkyPlayerError.OPEN_FILE_ERROR);
		}
		// The SDK is given false for every error.
		return false;
	}

	public LinkedList<SkyPlayerResolution> getDefinitionList() {
		// Returns the field itself, which onBitStreamListReady replaces rather than updates.
		return list;
	}
	
	@Override
	public void onHeaderTailerInfoReady(int arg0, int arg1) {
		SkyLogger.d("ZC",">ZC<  onHeaderTailerInfoReady arg0 = " + arg0 + "/arg1=" + arg1);
		// Positive values are multiplied by 1000 before storing, so 90 becomes 90000; zero or
		// negative leaves the item's field as it was. Relies on item having been set by load.
		if( arg0 > 0 ) {
			item.movieStart = arg0*1000;
		}
		if( arg1 > 0 ) {
			item.movieEnd = arg1*1000;
		}
		// The item is passed on even when neither value changed.
		commonListener.onCurrentPlayItem(item,true);
	}

	@Override
	public void onPlaybackBitStreamSelected(Definition definition) {
		// Kept so a later list rebuild can find the same definition again.
		currentName = definition.name();
		SkyLogger.d("ZC",">ZC<  onPlaybackBitStreamSelected Definition = " + currentName);
		try {
			currentResolution = list.indexOf(hmList.get(currentName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewCompleted() {
		// Ignored after release or stop, since those reset the state to STATE_IDLE.
		if( mCurrentState != SkyPlayerParameter.SkyPlayerState.STATE_IDLE ) {
			SkyLogger.d("ZC",">ZC<   this  is  SkyIqiyiPlayer onPreviewCompleted");
			mCurrentState = SkyPlayerState.STATE_COMPLETED;
			commonListener.onBackObject("on_Preview_Completed", null);
		}
	}

	@Override
	public void onPreviewInfoReady(boolean arg0, int arg1) {
		SkyLogger.d("ZC",">ZC< SkyIqiyiPlayer onPreviewInfoReady  =" + arg0);
		// Preview info caused by a switchBitStream call is dropped, and the flag is cleared either
		// way, so only the first callback after a switch is skipped.
		if( !switchFlag ) {
			commonListener.onBackObject("vip_Preview", arg0);
		}
		switchFlag = false;
	}

	/**
	 * -1 means the playing definition is not in the current list.
	 */
	public int getCurrentResolutionIndex() {
		return currentResolution;
	}
}

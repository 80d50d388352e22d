/*
 * Wraps the TVK media player SDK behind a shared instance that the player framework drives. init
 * and load only post messages to a main-looper handler: message 0 builds the SDK and player, and
 * message 1 opens the video. Because both go through one queue in order, init must be called
 * before load, or player is still null when message 1 runs. SDK callbacks update mCurrentState and
 * forward events to the SkyAbstractPlayerListener, while logo position, preview status and preview
 * completion go to the SkyCommonListener. Each net-video-info callback rebuilds the definition
 * list and the current resolution index.
 */
package com.elraro.framework.player.qq;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SkyQQPlayer {
	private TVK_IMediaPlayer player;
	private TVK_PlayerVideoView mDrawImgSurface;
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static SkyQQPlayer instance;
	private SkyAbstractPlayerListener playerListener;
	private SkyPlayerState mCurrentState = SkyPlayerState.STATE_IDLE;
	private SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE currentMode = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
	/**
	 * Index into list of the definition now playing; -1 when that definition has no entry in
	 * hmList, because indexOf finds nothing.
	 */
	private int currentResolution = 0;
	/**
	 * Resolutions offered for this video, rebuilt and sorted by SkyResolution declaration order in
	 * onNetVideoInfo.
	 */
	private LinkedList<SkyPlayerResolution> list = new LinkedList<SkyPlayerResolution>();
	/**
	 * Maps an SDK definition name such as "shd" to the same SkyPlayerResolution object held in
	 * list, so a lookup here can be fed to list.indexOf.
	 */
	private HashMap<String, SkyPlayerResolution> hmList = new HashMap<String, SkyPlayerResolution>();
	private Context context;
	private SkyQQData data;
	/**
	 * Set when a pre-roll ad is prepared and cleared when the main video starts preparing, so that
	 * BUFFERING_START is reported only after an ad.
	 */
	private boolean isAd = false;
	private SkyCommonListener commonListener;
	private boolean switchDefinition = false;//true when the item asks for a specific resolution; then the resolution index follows the requested definition
	private boolean online_live = false;//live play or on-demand play
    /**
     * Pixels added around the SDK logo rectangle on every side.
     */
    private static final int  WATER_MASK_OFFSET=17;
	private static final String APPKEY_TINYPLAYER = "YOUR_TVK_APP_KEY";
	//TP平台用于播放预览/正片的标志
	private static boolean IS_PREVIEW = false;

	public SkyQQPlayer() {
		SkyLogger.d("ZC", ">ZC<   this   is  SkyQQPlayer");
	}

	public static SkyQQPlayer getInstance() {
		if (instance == null) {
			instance = new SkyQQPlayer();
		}

		return instance;
	}

	/**
	 * Stores the listeners and context before posting message 0, because the handler reads context
	 * and playerListener when it runs.
	 */
	public void init(Context context, SkyAbstractPlayerListener playerListener,ViewGroup layout, SkyCommonListener commonListener) {
		this.commonListener=commonListener;
		this.playerListener = playerListener;
		this.context = context;
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/**
	 * Parses the item, picks a definition name and posts message 1 with the start position; the
	 * actual open happens later on the main thread.
	 */
	public void load(SkyPlayerItem item) {
		// Cleared for each new item; onNetVideoInfo sets it again from the SDK's answer.
		IS_PREVIEW = false;
		data = new SkyQQData();
		// item.playUrl is JSON holding vid and cid, and it replaces the object created on the line
		// above.
		data = SkyJSONUtil.getInstance().parseObject(item.playUrl, SkyQQData.class);
		// Maps the framework's preferred resolution to an SDK definition name, the reverse of
		// onNetVideoInfo's mapping; for example HD gives "shd" and BD gives "fhd", and any other
		// value falls back to "msd".
		switch (SkyPlayerUtils.getPlayerResolution()) {
		case FD:
			data.definition="msd";
			break;
		case LD:
			data.definition="sd";
			break;
		case SD:
			data.definition="hd";
			break;
		case HD:
			data.definition="shd";
			break;
		case BD:
			data.definition="fhd";
			break;
		case KD:
			data.definition="uhd";
			break;
		default:
			data.definition="msd";
			break;		
		}
		// A non-DEFAULT item resolution is passed to the SDK through setIfSwitchDefinition and
		// also makes getCurrentResolutionIndex follow data.definition.
		if (item.resolution != SkyResolution.DEFAULT) {
			switchDefinition = true;
		} else {
			switchDefinition = false;
		}
		online_live = item.live;
		Message msg = new Message();
		// position is a decimal string, and "" means start at 0; a non-numeric string throws
		// NumberFormatException in the caller's thread before anything is posted.
		if (!item.position.equals("")) {
			msg.obj = Integer.parseInt(item.position);
		} else {
			msg.obj = 0;
		}
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the main looper, so SDK setup and open always happen on the UI thread, whatever
	 * thread init or load are called from.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				TVK_SDKMgr.setOnLogListener(onLogListener);
				TVK_SDKMgr.useFileConfigBeforeInitSDK(context);

				//player TP uses box_guid from AutoUpgrade's preferences
				TVK_SDKMgr.setGuid(getShareData(context, "box_guid", ""));			

				// The log listener, file config and guid are set before initSdk so the SDK picks
				// them up during initialisation.
				TVK_SDKMgr.initSdk(context, APPKEY_TINYPLAYER, "");
				// The view must exist before createMediaPlayer, which draws into it; getPlayerView
				// hands this same view to the caller.
				mDrawImgSurface=new TVK_PlayerVideoView(context);
				TVK_SDKMgr.setIsTV(true);
				player = TVK_MediaPlayerFactory.createMediaPlayer(context,mDrawImgSurface);
				// Every callback is registered here, before any open, so no early event is missed.
				player.setOnPreAdPreparedListener(preAdPreparedListener);
				player.setOnVideoPreparedListener(listener);
				player.setOnNetVideoInfoListener(VideoInfoListener);
				player.setOnCompletionListener(play_finished);
				player.setOnErrorListener(play_error);
				player.setOnSeekCompleteListener(play_seek);
				player.setOnLogoPositonlistener(play_logo);
				player.setOnInfoListener(play_info);
				player.setOnVideoPreparingListener(videoPreparing);
				mCurrentState = SkyPlayerState.STATE_IDLE;
				// Reports success once setup returns; an exception from the SDK calls would
				// propagate instead of reaching onInitDone.
				playerListener.onInitDone(true);
				break;

			case 1:
				TVK_UserInfo userinfo = new TVK_UserInfo();
				// Open-API login details are attached only when a user id is known; otherwise an
				// empty TVK_UserInfo is sent.
				if (!SkyPlayer.USER_ID.equals("")) {
					SkyLogger.d("ZC", ">ZC<  setOpenApi = " + SkyPlayer.USER_ID + "/" + SkyPlayer.PLATFORM + "/" + SkyPlayer.VIP);
					userinfo.setOpenApi(SkyPlayer.USER_ID, SkyPlayer.PLATFORM, SkyPlayer.APP_ID, "qzone");
				}
				TVK_PlayerVideoInfo playerinfo = new TVK_PlayerVideoInfo();
				playerinfo.setNeedCharge(SkyPlayer.VIP);
				playerinfo.setVid(data.vid);
				playerinfo.setCid(data.cid);
				//上报(guid,qua)
				playerinfo.setReportExtraInfo(getReportString());
				playerinfo.setIfSwitchDefinition(switchDefinition);
				// Play type 2 is used for on-demand and 1 for live.
				if(online_live==false){
				playerinfo.setPlayType(2);
				}else{
				playerinfo.setPlayType(1);
				}
				SkyLogger.d("ZC", ">ZC<  this  is  QQ  openMediaPlayer online_live ="+online_live);
				// msg.obj was boxed as an Integer in load, so this cast gives the start position.
				player.openMediaPlayer(context, userinfo, playerinfo,data.definition, (int) msg.obj, 0);
				// Set after the open call, so start, pause, seek and the getters stop treating the
				// player as idle from here on.
				mCurrentState=SkyPlayerState.STATE_PREPARING;
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	// 上报信息(guid,qua),json字符串——key:guid,qua
	private String getReportString() {
		// Builds {"guid":…, "qua":…} from the shared preferences and also caches the guid in
		// SkyPlayer.GUID; if a put fails, the object returns whatever it holds so far.
		JSONObject object = new JSONObject(); 
		try {
			SkyPlayer.GUID = getShareData(context,"box_guid","");
			object.put("guid", SkyPlayer.GUID);
			object.put("qua",  getShareData(context,"box_qua",""));
	    } catch (Exception e) {
			 e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Reads a string from the "autoupgrade_pref" preferences of another installed package; if that
	 * package is missing or any step throws, defValue is returned unchanged.
	 */
	public static String getShareData(Context context,String key,String defValue) {
		try {
			Context autoCon = context.createPackageContext(
					"com.ktcp.autoupgrade", Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sharedPre = autoCon.getSharedPreferences(
					"autoupgrade_pref", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
			// The value is read twice, once for the log line and once for the result.
			SkyLogger.d("ZC", ">ZC< this is QQ "+key+"="+ sharedPre.getString(key, defValue));
			defValue = sharedPre.getString(key, defValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return defValue;
	}

	/**
	 * Starts playback as soon as the ad is ready and tells the listener buffering ended, with
	 * "AD_PLAY" as the extra.
	 */
	TVK_IMediaPlayer.OnPreAdPreparedListener preAdPreparedListener = new TVK_IMediaPlayer.OnPreAdPreparedListener() {
		@Override
		public void onPreAdPrepared(TVK_IMediaPlayer mediaPlayer, long adDuration) {
			isAd = true;
			playerListener.onInfo(SkyPlayerInfo.BUFFERING_END, "AD_PLAY");
			player.start();
		}
	};

	/**
	 * After an ad, the main video's preparation is reported as a new buffering start.
	 */
	TVK_IMediaPlayer.OnVideoPreparingListener videoPreparing = new TVK_IMediaPlayer.OnVideoPreparingListener() {
		@Override
		public void onVideoPreparing(TVK_IMediaPlayer mediaPlayer) {
			if (isAd) {
				playerListener.onInfo(SkyPlayerInfo.BUFFERING_START, "");
				isAd = false;
			}
		}
	};
    
	TVK_IMediaPlayer.OnLogoPositonlistener play_logo = new TVK_IMediaPlayer.OnLogoPositonlistener() {

		@Override
		public void onLogoPosition(TVK_IMediaPlayer mediaPlayer, int left,int top, int height, int width,boolean isShown) {
            //set QQ logo position, its size is larger by WATER_MASK_OFFSET on each side;
            // reserve a space that is WATER_MASK_OFFSET on top;reserve a space that is WATER_MASK_OFFSET on left
            if(isShown){
            	// Example: a logo at left 100, top 50, width 120 and height 40 gives params of 154
            	// by 74 with topMargin 33 and leftMargin 83. Nothing is sent while the logo is
            	// hidden.
            	FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width + WATER_MASK_OFFSET*2, height + WATER_MASK_OFFSET*2);
            	lParams.topMargin = top - WATER_MASK_OFFSET;  
            	lParams.leftMargin = left - WATER_MASK_OFFSET; 
            	commonListener.onBackObject("qq_logo_positon",lParams);
            }
		}
	};


	/**
	 * A preview run ends through the common listener instead of onCompletion, so the framework can
	 * tell a trial ending apart from a real end.
	 */
	TVK_IMediaPlayer.OnCompletionListener play_finished = new TVK_IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(TVK_IMediaPlayer mediaPlayer) {
			mCurrentState = SkyPlayerState.STATE_COMPLETED;
			if (!IS_PREVIEW) {
				playerListener.onCompletion();
			} else {
				commonListener.onBackObject("on_Preview_Completed",null);
			}
		}
	};

	TVK_IMediaPlayer.OnNetVideoInfoListener VideoInfoListener = new TVK_IMediaPlayer.OnNetVideoInfoListener() {
		@Override
		public void onNetVideoInfo(TVK_IMediaPlayer player,TVK_NetVideoInfo videoinfo) {
			//any state other than 2 means preview
			IS_PREVIEW = (videoinfo.getState() != 2);
			commonListener.onBackObject("vip_Preview", IS_PREVIEW);
			// Fresh collections each call, so definitions from an earlier video never linger.
			hmList = new HashMap<String, SkyPlayerResolution>();
			list = new LinkedList<SkyPlayerResolution>();
			List<TVK_NetVideoInfo.DefnInfo> dList = videoinfo.getDefinitionList();
			// SDK names map to framework values: fhd→BD, hd→SD, msd→FD, sd→LD and shd→HD, while
			// uhd→KD only on 4K-capable devices; any other name is skipped. Each playUrl is JSON
			// of vid, cid and definition.
			for (TVK_NetVideoInfo.DefnInfo d : dList) {

				HashMap<String, String> map1 = new HashMap<String, String>();
				SkyPlayerResolution r = new SkyPlayerResolution();

				if (d.getmDefn().equals("fhd")) {
					r.resolution = SkyResolution.BD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
				} else if (d.getmDefn().equals("hd")) {
					r.resolution = SkyResolution.SD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
				} else if (d.getmDefn().equals("msd")) {
					r.resolution = SkyResolution.FD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
				} else if (d.getmDefn().equals("sd")) {
					r.resolution = SkyResolution.LD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
				} else if (d.getmDefn().equals("shd")) {
					r.resolution = SkyResolution.HD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
				} else if (d.getmDefn().equals("uhd")) {
					if(SkySystemUtil.isSupport4K()){
					r.resolution= SkyResolution.KD;
					map1.put("vid", data.vid);
					map1.put("cid", data.cid);
					map1.put("definition", d.getmDefn());
					r.playUrl = SkyJSONUtil.getInstance().compile(map1);
					SkyLogger.d("ZC",">ZC< this is QQ definition url ="+r.playUrl);
					hmList.put(d.getmDefn(), r);
					list.add(r);
					}
				}
			}
			
			// sort the definitions by resolution order
			Integer[] wrappers = new Integer[list.size()];
			// Collects the ordinals, sorts them ascending, then refills mList by taking, for each
			// sorted ordinal, the first list entry with that ordinal.
			for (int i = 0; i < list.size(); i++) {
				wrappers[i] = list.get(i).resolution.ordinal();
			}
			Arrays.sort(wrappers);
			LinkedList<SkyPlayerResolution> mList = new LinkedList<SkyPlayerResolution>();
			for (int i = 0; i < wrappers.length; i++) {
				for (int j = 0; i < list.size(); j++) {
					if (wrappers[i] == list.get(j).resolution.ordinal()) {
						mList.add(list.get(j));
						break;
					}
				}
			}
			list = mList;
			// Looks up the SDK's current definition; for example "uhd" on a device without 4K
			// support has no entry, so the index becomes -1.
			currentResolution = list.indexOf(hmList.get(videoinfo.getCurDefinition().getmDefn()));
		}	
	};


	TVK_IMediaPlayer.OnErrorListener play_error = new TVK_IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(TVK_IMediaPlayer mediaPlayer, int errorType,int errorCode, int subErrorCode, String info, Object extra) {
			// Every error type and code is collapsed into ERROR_UNKNOWN; returning false leaves
			// the SDK's own handling in place.
			playerListener.onError(SkyPlayerError.ERROR_UNKNOWN);
			return false;
		}
	};

	TVK_IMediaPlayer.OnInfoListener play_info = new TVK_IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(TVK_IMediaPlayer mediaPlayer, int infoType,Object extra) {
			switch (infoType) {
			// 缓冲开始
			case 21:
				playerListener.onInfo(SkyPlayerInfo.BUFFERING_START, "");
				break;
			// 缓冲结束
			case 22:
				playerListener.onInfo(SkyPlayerInfo.BUFFERING_END, "");
				break;
			// 当前缓冲百分比
			case 81:
				// For code 81 the SDK passes the percentage as a boxed Integer in extra.
				playerListener.onBufferingUpdate((int) extra);
				break;
			default:
				break;
			}
			// Other info codes are ignored.
			return false;

		}
	};

	TVK_IMediaPlayer.OnVideoPreparedListener listener = new TVK_IMediaPlayer.OnVideoPreparedListener() {
		@Override
		public void onVideoPrepared(TVK_IMediaPlayer mediaplayer) {
			// Reaching STATE_PREPARED does not start playback; the framework must call start.
			mCurrentState = SkyPlayerState.STATE_PREPARED;
			playerListener.onPrepared();
		}
	};

	TVK_IMediaPlayer.OnSeekCompleteListener play_seek = new TVK_IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(TVK_IMediaPlayer mediaPlayer) {
			playerListener.onSeekComplete();
		}
	};

	/**
	 * Allowed from any non-idle state, including STATE_PREPARING, and it marks the state PLAYING
	 * without waiting for the SDK.
	 */
	public void start() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			player.start();
			mCurrentState = SkyPlayerState.STATE_PLAYING;
		}
	}

	// 暂停播放方法
	public void pause() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			player.pause();
			mCurrentState = SkyPlayerState.STATE_PAUSED;

		}
	}

	// 跳播，播放到指定时间点
	public void seek(int pos) {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			player.seekTo(pos);
		}
	}

	// 判断是否为播放状态
	public boolean isPlaying() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			return player.isPlaying();
		}
		return false;
	}

	// 获取当前播放位置
	public int getCurrentPosition() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			// The SDK returns a long, which is truncated to int; the method name is spelled as the
			// SDK declares it.
			return (int) player.getCurrentPostion();
		}
		return 0;
	}

	// 获取总时长
	public int getDuration() {
		if (mCurrentState != SkyPlayerState.STATE_IDLE) {
			return (int) player.getDuration();
		}
		return 0;
	}

	/**
	 * Marks the player idle and stops it, passing true through to stop(boolean) when flag is set;
	 * the player object is kept so a later load can reuse it.
	 */
	public boolean release(boolean flag) {

		mCurrentState = SkyPlayerState.STATE_IDLE;
		if (flag) {
			player.stop(true);
		} else {
			player.stop();
		}
		return true;
	}

	/**
	 * Releases the SDK player; only a new init creates another one.
	 */
	public boolean stop() {
		mCurrentState = SkyPlayerState.STATE_IDLE;
		player.release();
		return true;
	}
	
	/**
	 * Returns 0 if the SDK call throws.
	 */
	public int getDownloadSpeed() {
		int speed = 0;
		try {
			speed = player.getDownloadSpeed();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return speed;
	}

	public void setDisplayMode(final SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {

		// getDisplayMode reports the stored mode back.
		currentMode = mode;
		mHandler.sendEmptyMessage(0);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};;

	public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return currentMode;
	}

	public SkyPlayerState getPlayerState() {
		return mCurrentState;
	}

	public void setVideoLayout(int width, int height, int top, int left) {
	}

	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * When the item asked for a specific resolution, the index is recomputed from the definition
	 * load chose; otherwise the value set in onNetVideoInfo is returned. Both can be -1.
	 */
	public int getCurrentResolutionIndex() {
		if(switchDefinition){
			currentResolution=list.indexOf(hmList.get(data.definition));
		}
		return currentResolution;
	}

	/**
	 * Returns the live list, which the next onNetVideoInfo replaces rather than edits.
	 */
	public LinkedList<SkyPlayerResolution> getDefinitionList() {
		return list;
	}
	
	public View getPlayerView() {
		return mDrawImgSurface;
	}
	
	/**
	 * Needs init to have run, since player is created there.
	 */
	public int getVideoWidth() {
		return player.getVideoWidth();
	}
	
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	/**
	 * Routes SDK log output to SkyLogger at the matching level, always returning 0.
	 */
	TVK_SDKMgr.OnLogListener onLogListener = new TVK_SDKMgr.OnLogListener() {
		@Override
		public int d(String tag, String msg) {
			SkyLogger.d(tag, msg);
			return 0;
		}

		@Override
		public int e(String tag, String msg) {
			SkyLogger.e(tag, msg);
			return 0;
		}

		@Override
		public int i(String tag, String msg) {
			SkyLogger.i(tag, msg);
			return 0;
		}

		@Override
		public int v(String tag, String msg) {
			SkyLogger.v(tag, msg);
			return 0;
		}

		@Override
		public int w(String tag, String msg) {
			SkyLogger.w(tag, msg);
			return 0;
		}
	};

}

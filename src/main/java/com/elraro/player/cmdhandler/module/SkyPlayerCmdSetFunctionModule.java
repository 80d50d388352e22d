/*
 * Handles "set function" commands sent to the player. Each handler registered in init reads the
 * "value" field of a SkyData payload, applies it to the shared SkyPlayer singleton and returns
 * null. The static helpers read and change PlayerApplication.director.playItem and branch on
 * PlayerApplication.type, online video versus live. Changing the source or the resolution stops
 * the director's timer, records the memory position, releases playback, then re-parses or reloads
 * the item. For iqiyi URLs a resolution change switches the bit stream in place instead.
 * setPlayerList is gated by enableListKey, which it clears after its first accepted call.
 */
package com.elraro.player.cmdhandler.module;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerSource;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.iqiyi.SkyIqiyiPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.qq.SkyQQPlayer;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.director.module.video.SkyVideoOnlineDirector;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.SkyPlayerUtil;

import java.util.LinkedList;
import java.util.List;

public class SkyPlayerCmdSetFunctionModule extends SkyPlayerCmdModual {
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SkyPlayerCmdSetFunctionModule instance = null;
	
	/**
	 * Gate for setPlayerList. It is public and static so other code can reopen it; this file only
	 * ever sets it to false.
	 */
	public static boolean enableListKey = true;
	
	public static SkyPlayerCmdSetFunctionModule getInstance() {
		if(instance == null) {
			instance = new SkyPlayerCmdSetFunctionModule();
		}
		return instance;
	}

	@Override
	public void init() {
		// Each handler is keyed by the toString of its SetFunctionEnum constant, so the command
		// name must match that constant exactly.
		regFunction(SkyPlayerCmd.SetFunctionEnum.set_current_play_mode.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				String value = contentData.getString("value");
				// Enum.valueOf needs the exact constant name: an unknown string throws
				// IllegalArgumentException and a missing (null) value throws NullPointerException,
				// either of which escapes config.
				SkyPlayerUtils.SkyPlayMode mode = SkyPlayerUtils.SkyPlayMode.valueOf(value);
				SkyPlayer.getInstance().getCommonApi().setPlayMode(mode);
				return null;
			}
		});
		
		regFunction(SkyPlayerCmd.SetFunctionEnum.set_display_mode.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				String value = contentData.getString("value");
				// Same rule as the play mode: the payload string must be a constant name of the
				// display mode enum.
				SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode = SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE
						.valueOf(value);
				setDisplayMode(mode);
				return null;
			}
		});
		
		regFunction(SkyPlayerCmd.SetFunctionEnum.set_play_list_item.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				// The index is passed unchecked to setPlayerList, which ignores it while
				// enableListKey is false.
				int index = contentData.getInt("value");
				setPlayerList(index);
				return null;
			}
		});
		
		regFunction(SkyPlayerCmd.SetFunctionEnum.switch_breakpoint_resume_play.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				return null;
			}
		});

		regFunction(SkyPlayerCmd.SetFunctionEnum.switch_jump_movie_start_end.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				// The boolean both turns start/end skipping on or off and is reported to the log
				// upload.
				boolean 	value=contentData.getBoolean("value");
				switchMovieJump(value);
				return null;
			}
		});

		regFunction(SkyPlayerCmd.SetFunctionEnum.set_player_source.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				int index=contentData.getInt("value");
				setPlayerSource(index);
				return null;
			}
		});
		
		regFunction(SkyPlayerCmd.SetFunctionEnum.set_player_resolution.toString(), new SkyPlayerCmdFunction() {
			
			@Override
			public byte[] config(byte[] data) {
				SkyData contentData = new SkyData(data);
				int index = contentData.getInt("value");
				setPlayerResolution(index);
				return null;
			}
		});
	}
	
	/**
	 * Sequence: stop the timer and record the position, release playback without the full teardown
	 * flag, pick the new source, copy it into the current item, then re-parse that item.
	 */
	public static void setPlayerSource(int index) {
		PlayerApplication.director.stopTimeTask();
		PlayerApplication.director.setCurrentMemoryPosition();
		SkyPlayer.getInstance().getCommonApi().release(false);
		// This default instance is kept for any type other than VIDEO_ONLINE or LIVE, so its
		// default fields are then copied into playItem.
		SkyPlayerSource mSource = new SkyPlayerSource();

		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			mSource = SkyPlayer.getInstance().getVideoOnlineApi().getPlayerSource(index);
			break;
		case LIVE:
			mSource = SkyPlayer.getInstance().getLiveApi().getPlayerSource(index);
			break;
		default:
			break;
		}
		
		PlayerApplication.director.playItem.url = mSource.url;
		PlayerApplication.director.playItem.source = mSource.source;
		PlayerApplication.director.playItem.urlType = mSource.urlType;
		// The URL has changed, so the item is marked to be parsed again before it can play.
		PlayerApplication.director.playItem.needParse = true;
		List<SkyPlayerItem> itemList = new LinkedList<SkyPlayerItem>();
		itemList.add(PlayerApplication.director.playItem);
		// Live items use the two-argument ExplainPlayerItem. Every other type, including those
		// that took the default branch above, uses the online version with true.
		if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.LIVE) {
			SkyPlayer.getInstance().getLiveApi().ExplainPlayerItem(itemList, 0);
		} else {
			SkyPlayer.getInstance().getVideoOnlineApi().ExplainPlayerItem(itemList, 0, true);
		}
	}
	
	public static void setPlayerResolution(int index) {
		// As in setPlayerSource, this default instance stays in use when the type is neither
		// VIDEO_ONLINE nor LIVE.
		SkyPlayerResolution mResolution = new SkyPlayerResolution();

		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			mResolution = SkyPlayer.getInstance().getVideoOnlineApi().getPlayerResolution(index);
			break;
		case LIVE:
			mResolution = SkyPlayer.getInstance().getLiveApi().getPlayerResolution(index);
			break;
		default:
			break;
		}
		
		PlayerApplication.director.playItem.playUrl = mResolution.playUrl;
		PlayerApplication.director.playItem.resolution = mResolution.resolution;
		// Stores the chosen resolution through SkyPlayerUtils in addition to writing it into the
		// current item.
		SkyPlayerUtils.setPlayerResolution(mResolution.resolution);
		// Maps each resolution to a toast and a switchDefinition event label; a null resolution
		// makes this enum switch throw NullPointerException. For H265 variants on iqiyi URLs, this
		// is the only place the timer is stopped and the position recorded, because the iqiyi
		// branch below skips that step.
		switch (mResolution.resolution) {
		case FD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【流畅】");
			TVPlayerEvent.getInstance().switchDefinition("流畅");
			break;
		case LD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【标清】");
			TVPlayerEvent.getInstance().switchDefinition("标清");
			break;
		case SD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【高清】");
			TVPlayerEvent.getInstance().switchDefinition("高清");
			break;
		case SD_DOLBY:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【高清_DOLBY】");
			TVPlayerEvent.getInstance().switchDefinition("高清_DOLBY");
			break;
		case SD_H265:
			if (PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
				PlayerApplication.director.stopTimeTask();
				PlayerApplication.director.setCurrentMemoryPosition();
			}
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【高清_H265】");
			TVPlayerEvent.getInstance().switchDefinition("高清_H265");
			break;
		case HD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【超清】");
			TVPlayerEvent.getInstance().switchDefinition("超清");
			break;
		case HD_DOLBY:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【超清_DOLBY】");
			TVPlayerEvent.getInstance().switchDefinition("超清_DOLBY");
			break;
		case HD_H265:
			if (PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
				PlayerApplication.director.stopTimeTask();
				PlayerApplication.director.setCurrentMemoryPosition();
			}
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【超清_H265】");
			TVPlayerEvent.getInstance().switchDefinition("超清_H265");
			break;
		case OD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【原画】");
			TVPlayerEvent.getInstance().switchDefinition("原画");
			break;
		case BD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【蓝光】");
			TVPlayerEvent.getInstance().switchDefinition("蓝光");
			break;
		case KD:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【4K】");
			TVPlayerEvent.getInstance().switchDefinition("4K");
			break;
		case KD_DOLBY:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【4K_DOLBY】");
			TVPlayerEvent.getInstance().switchDefinition("4K_DOLBY");
			break;

		case KD_H265:
			if (PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
				PlayerApplication.director.stopTimeTask();
				PlayerApplication.director.setCurrentMemoryPosition();
			}
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【4K_H265】");
			TVPlayerEvent.getInstance().switchDefinition("4K_H265");
			break;

		// Unlisted resolutions still show the standard-definition toast but send no
		// switchDefinition event.
		default:
			PlayerUIControl.getInstance().showMiniToast("正在将清晰度切换到【标清】");
			break;
		}
		SkyLogger.d("ZC", ">ZC<  set player resolution playUrl/resolution = " + mResolution.playUrl + "/" + mResolution.resolution.toString());
		// The buffering view is shown before either reload path starts, so it covers the gap until
		// playback resumes.
		PlayerUIControl.getInstance().showBufferingView("", "BUFFERING");
		SkyPlayerCmdSendData.getInstance().uploadSetResolutionLog(mResolution.resolution);

		// Non-iqiyi items get a full reload with the new playUrl. For qq URLs the director is
		// first told playback stopped and the qq player is released with true; other URLs use the
		// common release. urlType must be non-null here and in the H265 cases above, or equals
		// throws.
		if (!PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
			PlayerApplication.director.stopTimeTask();
			PlayerApplication.director.setCurrentMemoryPosition();

			if (PlayerApplication.director.playItem.urlType.equals("qq")) {
				SkyVideoOnlineDirector.getInstance().onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
				SkyQQPlayer.getInstance().release(true);
			} else {
				SkyPlayer.getInstance().getCommonApi().release(false);
			}
			SkyPlayer.getInstance().getCommonApi().load(PlayerApplication.director.playItem);
		} else {
			// For iqiyi, a what=1 message is posted to the UI handler, the menu is hidden and UI
			// display is turned off. The iqiyi player then switches bit stream without releasing
			// or reloading the item.
			Message message = new Message();
			message.what = 1;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			PlayerUIControl.getInstance().hideMenuView();
			PlayerApplication.ENABLE_SHOW_UI = false;
			SkyIqiyiPlayer.getInstance().switchBitStream(mResolution.resolution);
		}
	}
	
	/**
	 * Only the first call after enableListKey becomes true does anything. Later calls return
	 * silently until other code sets the flag back.
	 */
	public static void setPlayerList(int index) {
		if (enableListKey) {
			enableListKey = false;
			PlayerUIControl.getInstance().showLoadingView("DOWNLOADING", "");
			// The current video is written to the database before the timer stops and the player
			// is released. After the new index starts, a Stop action is uploaded with 0.
			PlayerApplication.director.writeInVideoDataBase();
			PlayerApplication.director.stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(false);
			SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index);
			PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);
		}
	}
	
	/**
	 * Display mode is only applied for online video and live types, but the log upload happens for
	 * every type.
	 */
	public static void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			SkyPlayer.getInstance().getVideoOnlineApi().setDisplayMode(mode);
			break;
		case LIVE:
			SkyPlayer.getInstance().getLiveApi().setDisplayMode(mode);
			break;
		default:
			break;
		}
		SkyPlayerCmdSendData.getInstance().uploadSetDisplayModeLog(mode);
	}
	
	/**
	 * Stores the start/end skip setting and logs it; the current playback is not touched here.
	 */
	public static void switchMovieJump(boolean value) {

		SkyPlayerUtils.setJumpStart(value);
		SkyPlayerCmdSendData.getInstance().uploadSetAdSwitchLog(value);
	}

}

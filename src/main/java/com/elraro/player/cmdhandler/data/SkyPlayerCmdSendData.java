/*
 * Publishes player state and collects playback statistics. broadcastState first updates the local
 * UI through PlayerUIControl, then broadcasts a Player_State command whose SkyData payload carries
 * the state name. Most upload methods build a string map from a SkyPlayerItem and
 * PlayerApplication globals such as PLAY_UI_MODE, and pass it with an action name to sumbitLog for
 * server logging. uploadUserPlayTime instead adds bonus points through SkyBonusPointApi. The
 * static times field links a Start report to the later Stop report that computes the play duration
 * from it.
 */
package com.elraro.player.cmdhandler.data;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.user.api.bonuspoint.BonusPointParams;
import com.elraro.user.api.bonuspoint.SkyBonusPointApi;

import java.util.HashMap;
import java.util.Map;

public class SkyPlayerCmdSendData
{
	private static SkyPlayerCmdSendData instance;

	public static SkyPlayerCmdSendData getInstance()
	{
		if(instance == null)
		{
			instance = new SkyPlayerCmdSendData();
		}

		return instance;
	}

	
	/**
	 * Passes an empty extra to the UI, so the broadcast payload carries only "value".
	 */
	public static void broadcastState(SkyPlayerParameter.SkyPlayerState state)
	{
		SkyLogger.d("ZC", ">ZC<   broadcastState  SkyPlayerState = "+state.toString());
		
		PlayerUIControl.getInstance().onPlayerState(state, "");
		SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
		SkyData data = new SkyData();
		data.add("value", state.toString());
		SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
	}
	
	/**
	 * The same extra string goes to the UI callback and into the payload under "extra".
	 */
	public static void broadcastState(SkyPlayerParameter.SkyPlayerState state,String extra)
	{
		SkyLogger.d("ZC", ">ZC<   broadcastState  SkyPlayerState = "+state.toString());
		
		PlayerUIControl.getInstance().onPlayerState(state, extra);
		SkyCmdURI cmdUrl = SkyCmdURI.generalBroadcastCmdUri(SkyPlayerCmd.InfoEnum.Player_State.toString());
		SkyData data = new SkyData();
		data.add("value", state.toString());	
		data.add("extra", extra); 	
		SkyApplication.getApplication().broadcastCmd(PlayerApplication.listener, cmdUrl, data.toBytes());
	}
	
	/**
	 * Wall-clock milliseconds of the last Start report, shared by all callers because it is
	 * static. It stays null until the first Start, and a Stop then reports "0".
	 */
	public static Long times;
	/**
	 * 上传播放器相关信息
	 */
	public void uploadPlayerInfo(LogConstants.VideoModuleAction action, int start,
			int end, SkyPlayerItem item) {
		// start is the playback position for Start, Stop, Pause and Resume, while end is read only
		// by Seek. item's fields are dereferenced, so a null item throws.
		Map<String, String> logmessage = new HashMap<String, String>();
		switch (action) {
		case Start:
			// Stored here so the matching Stop can compute the elapsed play time.
			times=System.currentTimeMillis();
			logmessage.put("id", item.id);
			logmessage.put("name", item.name);
			logmessage.put("url", item.url);
			logmessage.put("position", String.valueOf(start));
			logmessage.put("action", action.toString());
			logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
			sumbitLog(logmessage, "PlayerControl");
			break;
		case Stop://播放停止时，需要把播放时间上报（播放时长）
			logmessage.put("id", item.id);
			logmessage.put("name", item.name);
			logmessage.put("url", item.url);
			logmessage.put("position", String.valueOf(start));
			logmessage.put("action", action.toString());
			if(times!=null){
				// Duration in milliseconds, for example a Start at 1000 and a Stop at 61000 give
				// "60000".
				logmessage.put("time", String.valueOf(System.currentTimeMillis()-times));
			}
			else{
				logmessage.put("time", "0");
			}
			logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
			sumbitLog(logmessage, "PlayerControl");
			break;
		case Pause:
		case Resume:
			logmessage.put("id", item.id);
			logmessage.put("name", item.name);
			logmessage.put("url", item.url);
			logmessage.put("position", String.valueOf(start));
			logmessage.put("action", action.toString());
			// Unlike Stop, Pause and Resume send the absolute current timestamp, not a duration.
			logmessage.put("time", String.valueOf(System.currentTimeMillis()));
			logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
			sumbitLog(logmessage, "PlayerControl");
			
			break;
		case Seek:
			logmessage.put("id", item.id);
			logmessage.put("name", item.name);
			logmessage.put("url", item.url);
			// Seek reports start and end positions instead of "position", sends no "action" key
			// and uses its own log action name.
			logmessage.put("start", String.valueOf(start));
			logmessage.put("end", String.valueOf(end));
			logmessage.put("time", String.valueOf(System.currentTimeMillis()));
			logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
			sumbitLog(logmessage, "PlayerControlSeek");
			break;
		// Other actions submit nothing.
		default:
			break;
		}

	}

	/**
	 * 卡顿情况统计上报
	 */
	public void uploadPlayerStuck(String action, int position,
			SkyPlayerItem item) {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("id", item.id);
		logmessage.put("name", item.name);
		logmessage.put("url", item.url);
		logmessage.put("position", String.valueOf(position));
		logmessage.put("action", action);
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "Stuck");

	}

	/**
	 * 错误片源统计上报
	 */
	public void uploadErrorVideo(SkyPlayerItem item, final SkyPlayerParameter.SkyPlayerError error) {
		// Stays empty for any error the switch does not list, and that empty code is still
		// submitted.
		String strError = "";
		switch (error) {
		case NO_PARSER_PLUGIN:
			strError = "3003";// 插件加载失败
			break;
		case ERROR_HTTP_SERVER:
			strError = "4001";// 服务端无法连接
			break;
		// 视频
		case VIDEO_FORMAT_UNSUPPORT:
		// Format, I/O, decode and connection failures all fall through to the same code.
		case AUDIO_FORMAT_UNSUPPORT:
		// 通用
		case OPEN_FILE_ERROR:
		case ERROR_IO:
		case ERROR_DECODE:
		case ERROR_CANNOT_CONNECT:
		case ERROR_UNKNOWN_HOST:
			strError = "3006";// 第三方播放器异常
			break;
		case ERROR_UNKNOWN:
			strError = "3007";// 播放器未知异常
			break;
		case URL_NULL_I:
			strError = "3007";// 播放器未知异常
			break;
		case URL_NULL_II:
			strError = "3007";// 播放器未知异常
			break;
		case URL_NULL_III:
			strError = "3007";// 播放器未知异常
			 break;
		case NO_SUPPORT_URL:
			strError = "2001";// 播放器不支持该地址的解析
			break;
		case NO_PLAY_URL:
			strError = "2002";// 播放地址未获取到
			break;
		case PARSE_ERROR:
			strError = "2003";// 视频地址无法解析
			break;
		case NET_EXCEPTION:
			strError = "2004";// 网络状况异常
			break;
		default:
			break;
		}
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("id", item.id);
		logmessage.put("name", item.name);
		logmessage.put("url", item.url);
		logmessage.put("error", strError);
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "Error");

	}

	/**
	 * 广告统计
	 */
	public void uploadMironoAdAction(String adType, int adPos, int adDuration,
			SkyPlayerItem item) {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("id", item.id);
		logmessage.put("name", item.name);
		logmessage.put("url", item.url);
		logmessage.put("adType", adType);
		logmessage.put("adPos", String.valueOf(adPos));
		logmessage.put("adDuration", String.valueOf(adDuration));
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "MironoAd");
	}

	/**
	 * 启动时间
	 */
	public void uploadStartTimeLog(SkyPlayerItem item) {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("id", item.id);
		logmessage.put("name", item.name);
		logmessage.put("url", item.url);
		// The millisecond difference is cast to int before the integer division, so 4500 ms
		// becomes "4秒", with the fraction dropped.
		logmessage.put("time", String.valueOf((int) (PlayerApplication.timesB - PlayerApplication.timesA) / 1000)
				+ "秒");
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "StartupTime");
	}

	/**
	 * 设置画面比例分辨
	 */
	public void uploadSetDisplayModeLog(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE pMode) {
		// Remains "auto" for any display mode the switch does not list.
		String mode = "auto";
		switch (pMode) {
		case SKY_CFG_TV_DISPLAY_MODE_16_9:
			mode = "画面比例-全屏";
			break;
		case SKY_CFG_TV_DISPLAY_MODE_4_3:
			mode = "画面比例-4：3";
			break;
		case SKY_CFG_TV_DISPLAY_MODE_AUTO:
			mode = "画面比例-最佳";
			break;
		}
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("click", mode);
		logmessage.put("action", "SetDisplayMode");
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "MenuClick");
	}

	/**
	 * 本地视频上下集
	 */
	public void uploadLocalUpDownList() {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "UpDownList");
	}

	/**
	 * 播放时间
	 */
	public void uploadLocalPlayTime() {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("time",
				String.valueOf((int) (PlayerApplication.timesB - PlayerApplication.timesA) / 1000) + "秒");
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "PlayTime");
	}

	/**
	 * 设置切换分辨率记录
	 */
	public void uploadSetResolutionLog(SkyPlayerUtils.SkyResolution pResolution) {
		String resolution = "";
		// The Dolby and H265 variants get the same label as their base resolution, and unlisted
		// values fall to the default label.
		switch (pResolution) {
		case SD:
			resolution = "高清";
			break;
		case HD:
			resolution = "超清";
			break;
		case BD:
			resolution = "蓝光";
			break;
		case KD:
			resolution = "4K";
			break;
		case FD:
			resolution = "流畅";
			break;
		case LD:
			resolution = "标清";
			break;
		case OD:
			resolution = "原画";
			break;
		case SD_DOLBY:
			resolution = "高清";
			break;
		case HD_DOLBY:
			resolution = "超清";
			break;
		case KD_DOLBY:
			resolution = "4K";
			break;
		case SD_H265:
			resolution = "高清";
			break;
		case HD_H265:
			resolution = "超清";
			break;
		case KD_H265:
			resolution = "4K";
			break;
		default:
			resolution = "标清";
			break;
		}
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("click", resolution);
		logmessage.put("action", "SetResolution");
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "MenuClick");
	}

	/**
	 * 设置跳过片头片尾开关记录
	 */
	public void uploadSetAdSwitchLog(boolean value) {
		// Maps the boolean to one of two fixed click labels, logged under the shared "MenuClick"
		// action.
		String on = "关闭跳过片头片尾";
		if (value) {
			on = "打开跳过片头片尾";
		}
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("click", on);
		logmessage.put("action", "SwitchMovieJump");
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "MenuClick");
	}

	/**
	 * 会员预览
	 */
	public void uploadVipPreview(SkyPlayerItem item, String complete) {
		Map<String, String> logmessage = new HashMap<String, String>();
		logmessage.put("id", item.id);
		logmessage.put("name", item.name);
		// The account comes from the static SkyPlayer.USER_ID, not from the item.
		logmessage.put("account", SkyPlayer.USER_ID);
		// Logs the global preview flag as "true" or "false".
		logmessage.put("preview", String.valueOf(PlayerApplication.IS_PREVIEW));
		logmessage.put("complete", complete);
		logmessage.put("mode", PlayerApplication.PLAY_UI_MODE);
		sumbitLog(logmessage, "VipPreview");
	}

	/**
	 * 上报用户播放点播添加积分
	 */
	public void uploadUserPlayTime() {
		BonusPointParams params = new BonusPointParams();
		params.memo = "使用播放器观看达到一定时长";
		// Whole minutes measured from timesC rather than timesA, for example 150000 ms gives 2
		// points.
		params.value = (int) (PlayerApplication.timesB - PlayerApplication.timesC) / 60000;
		params.itemsTag = "VIEW_MOVIE";
		// Reads the item from the director's current playItem, not from a parameter.
		params.itemData = PlayerApplication.director.playItem.id;
		new SkyBonusPointApi(PlayerApplication.listener).add(params);
	}

	/**
	 * All the map-based upload methods end here, submitting under the fixed "VIDEO_PLAYER" tag as
	 * AppInfo with the given action name. The action is then written to the debug log.
	 */
	public void sumbitLog(Map<String, String> logmessage, String action) {
		SkyServerLogger.submitAppLog(PlayerApplication.context,
				"VIDEO_PLAYER", SkyServerLogger.LOGTYPE.AppInfo,
				action, 2, logmessage, false);
		SkyLogger.d("ZC", ">ZC< sumbitLog  action =" + action);
	}
	
}

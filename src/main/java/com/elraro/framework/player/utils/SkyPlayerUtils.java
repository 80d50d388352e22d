/*
 * Holds player state shared across the app in static fields and reads and writes three persisted
 * settings through SkyShareData. Each setting is stored as text under its own key: skipping intros
 * and endings as "true" or "false", and resolution and display mode as enum constant names. Each
 * getter maps an unset key, which SkyShareData reads as "", to a default before parsing.
 * clearPlayerUtils releases the media kernel before dropping every shared reference, and it leaves
 * the stored settings in place.
 */
package com.elraro.framework.player.utils;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;

/**
 * 播放器共用的静态对象与设置。跳过片头片尾、清晰度和显示模式保存在 SkyShareData 里,重新启动后仍然有效。
 */
public class SkyPlayerUtils {

	public static SkyMPlayer skyMPlayer = null;          // 当前类型的播放器
	public static SkyMediaPlayer skyMediaPlayer = null;  // 当前的播放内核
	public static Thread explainThread = null;           // 解析线程
	public static Thread listThread = null;              // 获取播放列表的线程

	private static final String KEY_JUMP_START = "jumpStartEnd";
	private static final String KEY_RESOLUTION = "playerResolution";
	private static final String KEY_DISPLAY_MODE = "playerDisplayMode";

	public enum SkyPlayerType {
		IDLE,
		VIDEO_ONLINE,
		LIVE,
		MUSIC_ONLINE
	}

	public enum SkyPlayMode {
		MODE_SEQUENCE,
		MODE_LOOP,
		MODE_RANDOM,
		MODE_ONE_LOOP
	}

	public enum SkyResolution {
		DEFAULT,
		FD,
		LD,
		SD,
		HD,
		OD,
		BD,
		KD,
		SD_DOLBY,
		HD_DOLBY,
		KD_DOLBY,
		SD_H265,
		HD_H265,
		KD_H265
	}

	/**
	 * 是否跳过片头片尾,没有设置过时为跳过。
	 */
	public static boolean getJumpStart() {
		// Only the exact text "false" turns skipping off, so an unset key ("") or "true" both give
		// true.
		return !SkyShareData.getSharedValue(KEY_JUMP_START).equals("false");
	}

	public static void setJumpStart(boolean value) {
		SkyShareData.setSharedValue(KEY_JUMP_START, String.valueOf(value));
	}

	/**
	 * 首选清晰度,没有设置过时为 DEFAULT。
	 */
	public static SkyResolution getPlayerResolution() {
		String value = SkyShareData.getSharedValue(KEY_RESOLUTION);
		if (value.equals("")) {
			return SkyResolution.DEFAULT;
		}
		// The stored text is the enum constant name written by toString, so renaming a constant
		// makes an older stored value throw IllegalArgumentException here.
		return SkyResolution.valueOf(value);
	}

	public static void setPlayerResolution(SkyResolution resolution) {
		SkyShareData.setSharedValue(KEY_RESOLUTION, resolution.toString());
	}

	/**
	 * 显示模式,没有设置过时为自动(最佳)。
	 */
	public static SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getPlayerDisplayMode() {
		String value = SkyShareData.getSharedValue(KEY_DISPLAY_MODE);
		if (value.equals("")) {
			return SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
		}
		return SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(value);
	}

	public static void setPlayerDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		SkyShareData.setSharedValue(KEY_DISPLAY_MODE, mode.toString());
	}

	/**
	 * 退出播放器时释放播放内核,清除共用的播放器对象和线程,保存的设置不变。
	 */
	public static void clearPlayerUtils() {
		// The kernel is released before its reference is cleared; clearing it first would leave
		// nothing to release.
		if (skyMediaPlayer != null) {
			skyMediaPlayer.release();
		}
		skyMPlayer = null;
		skyMediaPlayer = null;
		explainThread = null;
		listThread = null;
	}
}

/*
 * Base for on-demand video players that extends SkyMPlayer with display-mode, play-record and
 * video-size operations, all left abstract for subclasses. Subclasses share a play mode that
 * starts as sequence and three thread slots for playing by index, next and previous. The record
 * methods take and return SkyPlayerItem, so lookups, writes and deletes all go through the same
 * item type.
 */
package com.elraro.framework.player.module;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;

/**
 * 点播播放器的基类:显示模式、播放记录和画面大小。
 */
public abstract class SkyVideo extends SkyMPlayer {

	/**
	 * Sequence order is used until a subclass or caller changes this field.
	 */
	protected SkyPlayerUtils.SkyPlayMode videoPlayMode = SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE;
	protected Thread playIndexThread;
	protected Thread playNextThread;
	protected Thread playLastThread;

	public abstract void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode);

	public abstract SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode();

	public abstract SkyPlayerItem checkDataBase(SkyPlayerItem item, boolean isNearSQL);

	public abstract void writeInDataBase(SkyPlayerItem item);

	public abstract void delDataBaseRecord(SkyPlayerItem item);

	public abstract void delDataBaseFile();

	public abstract void setVideoLayout(int playerWidth, int playerHeight, int videoWidth, int videoHeight);

	public abstract int getVideoHeight();

	public abstract int getVideoWidth();
}

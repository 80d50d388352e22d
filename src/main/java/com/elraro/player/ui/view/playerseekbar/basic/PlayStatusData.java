/*
 * Holds what the playback status bar shows: title, total, current and buffered time, resolution, a
 * Dolby flag and the player type. Strings start as "" and numbers as 0, so an object that was
 * never filled reads as empty rather than null.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;

import java.io.Serializable;

/**
 * 播放状态栏的数据,时间单位为毫秒。
 */
public class PlayStatusData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	/**
	 * Times are int milliseconds, enough for about 24.8 days; for example, 90 minutes is
	 * 5,400,000.
	 */
	private int totalTime = 0;
	private int currentTime = 0;
	/**
	 * Buffered position, in the same milliseconds as currentTime.
	 */
	private int bufferTime = 0;
	private String resolution = "";
	private boolean dolbySound = false;
	/**
	 * Starts null; only a setter is provided here.
	 */
	private SkyPlayerType playerType;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getResolution() {
		return resolution;
	}

	public void setDolbySound(boolean dolbySound) {
		this.dolbySound = dolbySound;
	}

	public boolean isDolbySound() {
		return dolbySound;
	}

	public void setPlayerType(SkyPlayerType playerType) {
		this.playerType = playerType;
	}
}

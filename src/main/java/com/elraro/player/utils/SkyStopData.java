/*
 * Reason the player stopped: three public flags, set together in the constructor and changeable
 * afterwards.
 */
package com.elraro.player.utils;

/**
 * 退出播放器的原因。
 */
public class SkyStopData {

	public boolean initiative;   // 主动退出
	public boolean completed;    // 播放完成
	public boolean error;        // 出错

	public SkyStopData(boolean initiative, boolean completed, boolean error) {
		this.initiative = initiative;
		this.completed = completed;
		this.error = error;
	}
}

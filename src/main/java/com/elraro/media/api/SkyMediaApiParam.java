/*
 * Mutable parameter bag that callers fill before SkyMediaApi.startApp reads it. The playlist
 * starts as an empty array and the package and action names start as null, so a param with nothing
 * set makes startApp log and do nothing. A playlist always wins over the package and action
 * fields.
 */
package com.elraro.media.api;

import com.elraro.media.base.SkyMediaItem;
import com.elraro.media.handler.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;

import java.util.Map;

/**
 * startApp 的参数: 一个播放列表, 或者一个要启动的应用(包名 / action 及其 extra)
 */
public class SkyMediaApiParam {
	private SkyMediaItem[] playlist = new SkyMediaItem[0];
	/**
	 * Sent as startindex; no range check against the playlist length is made here.
	 */
	private int playat = 0;
	private String callerPkgName = "";
	private SkyMediaOperatePathEnum operatePath = null;
	private String skyAction = null;
	private String startAppPkgName = null;
	private String startAppActionName = null;
	private Map<String, String> startAppExtra = null;
	/**
	 * ORed with FLAG_ACTIVITY_NEW_TASK when the intent is started, so 0 means just that flag.
	 */
	private int startAppFlags = 0;

	/**
	 * Passing null here makes startApp skip the playlist branch, because it checks for null before
	 * reading the length.
	 */
	public void setPlayList(SkyMediaItem[] playlist, int playat) {
		this.playlist = playlist;
		this.playat = playat;
	}

	public SkyMediaItem[] getPlaylist() {
		return playlist;
	}

	public int getPlayat() {
		return playat;
	}

	public void setStartAppCaller(String pkgName, boolean fromApp) {
		this.callerPkgName = pkgName;
	}

	public String getCallerPkgName() {
		return callerPkgName;
	}

	public void setOperatePath(SkyMediaOperatePathEnum path) {
		this.operatePath = path;
	}

	public void setSkyAction(String action) {
		this.skyAction = action;
	}

	public void setStartAppPkgName(String pkgName) {
		this.startAppPkgName = pkgName;
	}

	public String getStartAppPkgName() {
		return startAppPkgName;
	}

	public void setStartAppActionName(String actionName) {
		this.startAppActionName = actionName;
	}

	public String getStartAppActionName() {
		return startAppActionName;
	}

	public void setStartAppExtra(Map<String, String> extra, int flags) {
		this.startAppExtra = extra;
		this.startAppFlags = flags;
	}

	public Map<String, String> getStartAppExtra() {
		return startAppExtra;
	}

	public int getStartAppFlags() {
		return startAppFlags;
	}
}

/*
 * Declares the shared contract for each player type. Subclasses supply the lifecycle (init, run,
 * load, start, pause, seek, stop, release) and the list navigation. This class holds the current
 * item and a play list keyed by each item's index. updatePlayList merges items into that map, and
 * clearPlayList empties it.
 */
package com.elraro.framework.player;

import android.content.Context;
import android.view.View;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 各类型播放器(点播、直播、音乐)的基类。播放列表按播放项的 index 保存。
 */
public abstract class SkyMPlayer {

	public SkyPlayerItem playItem;  // 当前播放项
	/**
	 * Keyed by SkyPlayerItem.index, not by insertion order, so two items with the same index
	 * cannot both be stored.
	 */
	protected HashMap<Integer, SkyPlayerItem> playList = new HashMap<Integer, SkyPlayerItem>();

	public abstract void init(Context context, SkyCommonListener listener);

	public abstract void run();

	public abstract void load(SkyPlayerItem item);

	public abstract void start();

	public abstract void pause();

	public abstract void seek(int msec);

	public abstract boolean isPlaying();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean release(boolean back);

	public abstract boolean stop(boolean back);

	public abstract View getPlayerView();

	public abstract void setPlayMode(SkyPlayerUtils.SkyPlayMode mode);

	public abstract SkyPlayerUtils.SkyPlayMode getPlayMode();

	public abstract void playIndexPlayerItem(int index);

	public abstract void playNextPlayerItem();

	public abstract void playLastPlayerItem();

	public abstract SkyPlayerItem getNextPlayerItem();

	public abstract SkyPlayerItem getLastPlayerItem();

	public abstract SkyPlayerParameter.SkyPlayerState getPlayerState();

	public abstract boolean switchPlayerMute(boolean mute);

	/**
	 * Returns the map itself, so a caller that modifies it changes this player's list.
	 */
	public HashMap<Integer, SkyPlayerItem> getPlayList() {
		return playList;
	}

	/**
	 * 加入或替换列表中的播放项,位置取各项的 index。
	 */
	public void updatePlayList(List<SkyPlayerItem> itemList) {
		for (SkyPlayerItem item : itemList) {
			// An item whose index is already present replaces the earlier entry. For example,
			// items with indexes 0, 1, 1 leave two entries, and the last of the pair wins. A null
			// itemList throws NullPointerException.
			playList.put(item.index, item);
		}
	}

	public void clearPlayList() {
		playList.clear();
	}
}

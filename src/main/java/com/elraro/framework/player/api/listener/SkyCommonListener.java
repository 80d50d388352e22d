/*
 * Callbacks the player layer uses to report upward. They cover item resolution, state changes, run
 * completion, kernel playback events (prepared, info, error, completion, seek, buffering), the
 * current item and its index, extra kernel commands, ad logs, and flags saying whether pause, seek
 * and stop are allowed.
 */
package com.elraro.framework.player.api.listener;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * 播放器对上层(导演类)的回调。
 */
public interface SkyCommonListener {

	void onExplainPlayerItemDone(SkyPlayerItem item);

	void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state);

	void onRunDone(boolean done);

	void onPrepared();

	void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra);

	void onError(SkyPlayerParameter.SkyPlayerError error);

	void onCompletion();

	void onSeekComplete();

	void onBufferingUpdate(int percent);

	void onCurrentPlayItemIndex(int index);

	void onCurrentPlayItem(SkyPlayerItem item, boolean needUpdateUi);

	// 播放内核返回的其他命令,如 "vip_Preview"、"qq_logo_positon"
	void onBackObject(String cmd, Object value);

	void onAdLog(String adType, int adPos, int adDuration);

	void onPlay();

	void onSeek(int seekPos);

	/**
	 * These three calls pass permission flags rather than events.
	 */
	void setIsPause(boolean isCanPause);

	void setIsSeek(boolean isCanSeek);

	void setIsStop(boolean isCanStop);
}

/*
 * Events a playback kernel reports upward: the init result, preparation, info, errors, completion,
 * seek completion and the buffering percentage.
 */
package com.elraro.framework.player.kernel.listener;

import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

/**
 * 播放内核的回调。
 */
public interface SkyAbstractPlayerListener {

	void onInitDone(boolean isInit);

	void onPrepared();

	void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra);

	void onError(SkyPlayerParameter.SkyPlayerError error);

	void onCompletion();

	void onSeekComplete();

	void onBufferingUpdate(int percent);
}

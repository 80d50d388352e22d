/*
 * Abstract music player over SkyMPlayer that adds ranged lyric text, lyric cache clearing and a
 * play mode starting as loop.
 */
package com.elraro.framework.player.module;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.utils.SkyPlayerUtils;

public abstract class SkyMusic extends SkyMPlayer {

	protected SkyPlayerUtils.SkyPlayMode musicPlayMode = SkyPlayerUtils.SkyPlayMode.MODE_LOOP;

	public abstract String getMusicLrcString(int start, int end);

	public abstract void deleteMusicLrcCache();

}

// Stand-in for the vendor's player SDK: an engine call that has not returned for too long.
package com.velreren.video.player.error;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;

public class PlayerBlockedError extends PlayerError {
	public PlayerBlockedError(NativeMediaPlayer player, String runnableName) {
		super("BLOCKED", "PLAYER_BLOCKED", 0, runnableName + " blocks " + player);
	}
}

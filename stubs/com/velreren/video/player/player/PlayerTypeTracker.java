// Stand-in for the vendor's player SDK: remembers which kind of player is in use.
package com.velreren.video.player.player;

public final class PlayerTypeTracker {
	private static final PlayerTypeTracker instance = new PlayerTypeTracker();
	private volatile int playerType;

	public static PlayerTypeTracker getInstance() {
		return instance;
	}

	public void setPlayerType(int type) {
		playerType = type;
	}
}

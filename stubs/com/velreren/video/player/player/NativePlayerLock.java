// Stand-in for the vendor's player SDK: held while a native player is being released.
package com.velreren.video.player.player;

import java.util.concurrent.locks.ReentrantLock;

public final class NativePlayerLock {
	private static final NativePlayerLock instance = new NativePlayerLock();
	private final ReentrantLock lock = new ReentrantLock();

	public static NativePlayerLock getInstance() {
		return instance;
	}

	public void acquireLock() {
		lock.lock();
	}

	public void releaseLock() {
		lock.unlock();
	}
}

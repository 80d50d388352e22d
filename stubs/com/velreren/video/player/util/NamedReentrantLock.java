// Stand-in for the vendor's player SDK: a reentrant lock that shows its name.
package com.velreren.video.player.util;

import java.util.concurrent.locks.ReentrantLock;

public class NamedReentrantLock extends ReentrantLock {
	private static final long serialVersionUID = 1L;
	private final String name;

	public NamedReentrantLock(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name + super.toString();
	}
}

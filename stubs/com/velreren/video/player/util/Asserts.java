// Stand-in for the vendor's player SDK: precondition checks.
package com.velreren.video.player.util;

public final class Asserts {
	public static void check(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}

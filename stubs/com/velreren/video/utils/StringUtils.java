// Stand-in for the vendor's player SDK string helper.
package com.velreren.video.utils;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

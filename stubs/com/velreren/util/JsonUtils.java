// Stand-in for the vendor's utility library: checks reply codes.
package com.velreren.util;

public final class JsonUtils {
	/** True when none of the codes is set, i.e. a plain data reply without the API envelope. */
	public static boolean check(String[] codes) {
		for (String code : codes) {
			if (code != null && code.length() > 0) {
				return false;
			}
		}
		return true;
	}
}

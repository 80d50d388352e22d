// Stand-in for the Mirono ad SDK's MD5 helper: the hex MD5 of a string.
package com.mirono.adsdk.core.v140.util;

import java.security.MessageDigest;

public class MD5 {
	/** Lower-case hex MD5 of the UTF-8 bytes, or null when hashing fails. */
	public static String string2MD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

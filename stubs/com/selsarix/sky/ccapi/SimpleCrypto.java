// Stand-in for the payment side's request encryption; no cipher is rebuilt here, so the text passes through unchanged.
package com.selsarix.sky.ccapi;

public class SimpleCrypto {
	public static String encrypt(String key, String text) throws Exception {
		return text;
	}
}

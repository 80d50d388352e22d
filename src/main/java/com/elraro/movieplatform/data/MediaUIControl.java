/*
 * Static helpers: toasts go to UIDataApi, and getIsTest always returns false.
 */
package com.elraro.movieplatform.data;

public class MediaUIControl {
	
	public static void showToast(String content) {
		UIDataApi.getInstance().showToast(content);
	}
	
	public static boolean getIsTest() {
		boolean isTest = false;
		return isTest;
	}
}

// Stand-in for the TV platform SDK's OS flavour check (platform SDK not available).
package com.obbetia.framework.skysdk.android;

public class SelsarixOSTypeChecker {
	/** A plain Android system is not the mixed OS flavour. */
	public static boolean isMixedSelsarixOSType() {
		return false;
	}
}

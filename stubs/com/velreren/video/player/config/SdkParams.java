// Stand-in for the vendor's player SDK: parameter kinds.
package com.velreren.video.player.config;

public final class SdkParams {
	public enum AccountType {
		/** The app's own account, logged in as a sub-account. */
		SUB_ACCOUNT,
		THIRD_PARTY
	}
}

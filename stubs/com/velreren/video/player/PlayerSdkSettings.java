// Stand-in for the vendor's player SDK: settings given when the player is created.
package com.velreren.video.player;

import android.content.Context;

import com.velreren.tvapi.model.PartnerInfo;
import com.velreren.video.player.config.SdkParams;

public final class PlayerSdkSettings {
	private static final PlayerSdkSettings instance = new PlayerSdkSettings();
	private volatile Context context;
	private volatile String hwPlatform;
	private volatile SdkParams.AccountType accountType = SdkParams.AccountType.SUB_ACCOUNT;

	public static PlayerSdkSettings getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	void setContext(Context context) {
		this.context = context;
	}

	/** The device's hardware platform string, given by the app. */
	public String getHwPlatform() {
		return hwPlatform;
	}

	void setHwPlatform(String hwPlatform) {
		this.hwPlatform = hwPlatform;
	}

	public SdkParams.AccountType getAccountType() {
		return accountType;
	}

	void setAccountType(SdkParams.AccountType accountType) {
		this.accountType = accountType;
	}

	/** No partner is configured in this build. */
	public PartnerInfo getPartnerInfo() {
		return null;
	}
}

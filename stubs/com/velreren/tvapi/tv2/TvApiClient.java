// Stand-in for the vendor's TV API library: the client identity sent with API requests.
package com.velreren.tvapi.tv2;

import com.velreren.tvapi.vrs.request.DeviceInfo;
import com.velreren.video.player.account.SdkAccountManager;

public final class TvApiClient {
	private static final TvApiClient instance = new TvApiClient();

	public static TvApiClient instance() {
		return instance;
	}

	/** The device id. */
	public String getQyid() {
		return DeviceInfo.instance().getDeviceId();
	}

	/** The passport uid, "" when not logged in. */
	public String getUid() {
		String uid = SdkAccountManager.getInstance().getUid();
		return uid == null ? "" : uid;
	}

	/** This build serves the home region only. */
	public static boolean isOversea() {
		return false;
	}
}

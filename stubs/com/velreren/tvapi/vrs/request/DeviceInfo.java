// Stand-in for the vendor's TV API library: the device id sent with requests.
package com.velreren.tvapi.vrs.request;

import com.velreren.video.player.PlayerSdkSettings;
import com.velreren.video.utils.DeviceUtils;

public final class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();
	private volatile String deviceId;

	public static DeviceInfo instance() {
		return instance;
	}

	public String getDeviceId() {
		if (deviceId == null) {
			refresh();
		}
		return deviceId;
	}

	/** Reads the id again from the device. */
	public static void refresh() {
		instance.deviceId = DeviceUtils.getDeviceId(PlayerSdkSettings.getInstance().getContext());
	}
}

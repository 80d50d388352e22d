// Stand-in for the vendor's player SDK device helper.
package com.velreren.video.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
	/** The device's ANDROID_ID; "" when there is none or no context yet. */
	public static String getDeviceId(Context context) {
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}

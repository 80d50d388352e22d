/*
 * Looks up installed-package versions through PackageManager and copies only versionCode and
 * versionName into SkyStartAppInfo.
 */
package com.elraro.media.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息查询, 取自 PackageManager
 */
public class SkyStartApp {

	private Context context;

	private SkyStartApp(Context context) {
		this.context = context;
	}

	/**
	 * Creates a new wrapper on every call; there is no shared instance.
	 */
	public static SkyStartApp getSkyAppService(Context context) {
		return new SkyStartApp(context);
	}

	/**
	 * 未安装的包返回 null
	 */
	public SkyStartAppInfo getAppInfo(String pkgName) {
		try {
			// Flags 0 ask only for basic package info, which is enough for the two version fields.
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
			SkyStartAppInfo info = new SkyStartAppInfo();
			info.versionCode = pi.versionCode;
			info.versionName = pi.versionName;
			return info;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

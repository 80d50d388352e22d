/*
 * Holds package and upgrade metadata filled by the upgrade helpers.
 */
package com.elraro.movieplatform.upgrade.util;

import android.graphics.drawable.Drawable;

public class SkyAppInfo {
	public static final int ENFORCE_TRUE = 1;
	public static final int ENFORCE_FALSE = 0;
	public static final String PACKAGE_NAME_MOVIE = "com.elraro.movieplatform";
	public static final int MODULE_TYPE_APK = 1;
	public static final int MODULE_TYPE_CONFIG = 2;
	public static final int MODULE_TYPE_PLUGIN = 3;
	
	public Drawable icon;

	public String appName = "";
	public String pname = "";
	public String versionName = "";
	public String downloadUrl = "";
	public int versionCode = 0;
	public String mainActivity = "";
	public String apkPath = "";
	public String desc;
	public int module_type;
	public int isEnforce;
	public String MD5;

	@Override
	public String toString() {
		return "SkyAppInfo: " + appName;
	}

	@Override
	public boolean equals(Object b) {
		// Two infos are equal when their package names match, whatever their versions. The
		// argument must be a SkyAppInfo.
		return this.pname.equals(((SkyAppInfo) b).pname);
	}
}

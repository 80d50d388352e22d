/*
 * Version fields copied from PackageInfo by SkyStartApp.getAppInfo.
 */
package com.elraro.media.app;

/**
 * 一个已安装应用的版本
 */
public class SkyStartAppInfo {
	public int versionCode;
	public String versionName;
}

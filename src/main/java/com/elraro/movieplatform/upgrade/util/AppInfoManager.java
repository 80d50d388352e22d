/*
 * Queries and installs Android packages for the upgrade flow through one shared instance. Its
 * methods read version, label and package data from the PackageManager for installed apps and for
 * APK files in the upgrade directory. Updates are decided by comparing version codes. Installation
 * goes through a platform service, the system installer screen, or a background `pm install -r`
 * shell command. The silent path confirms success by matching the APK's package and version
 * against installed launcher apps, then reports the result to a listener.
 */
package com.elraro.movieplatform.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.app.SkyAppService;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppInfoManager {

	/**
	 * getInstance returns this one object and overwrites the static context on every call, so all
	 * methods use the context from the latest caller.
	 */
	public static AppInfoManager instance = new AppInfoManager();

	public static Context mContext;
	private OnInstallFinishedBySilenceLinstener mListener;

	public static AppInfoManager getInstance(Context context) {
		mContext = context;
		return instance;
	}

	public interface OnInstallFinishedBySilenceLinstener {
		public void installState(boolean isInstalled);
	}

	public void setOnInstallFinishedBySilenceLinstener(
			OnInstallFinishedBySilenceLinstener linstener) {
		this.mListener = linstener;
	}

	/**
	 * 检查更新,同时删除上次的缓存文件
	 * 
	 * @param oldVer
	 * @param newVer
	 */
	public boolean checkUpdataApk(int oldVer, int newVer) {
		boolean needUpdata = false;
		// -1 means not installed (see getAppVerCode), which never counts as an update. Cache files
		// are deleted only when an update is needed.
		if (oldVer != -1) {
			if (newVer > oldVer) {
				needUpdata = true;
				deletCachFiles();
			}
		}
		return needUpdata;
	}

	/**
	 * 删除缓存的文件夹中的文件
	 * 
	 * @return
	 */
	public boolean deletCachFiles() {
		// Deletes regular files directly inside the upgrade directory, leaving subdirectories. It
		// returns true whenever the directory could be listed, even if a delete fails.
		boolean deletFlag = false;
		String rootPath = MyApplication.getInstance().getUpgradePath();
		File f = new File(rootPath);
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					files[i].delete();
				}
			}
			deletFlag = true;
		}

		return deletFlag;
	}

	/**
	 * 判断App是否已经安装
	 * 
	 * @param appPackageName
	 * @return
	 */
	public boolean isInstalled(String appPackageName) {
		// Scans every installed package; a null name always gives false.
		boolean flag = false;
		List<PackageInfo> list = mContext.getPackageManager()
				.getInstalledPackages(0);

		for (PackageInfo pi : list) {
			if (appPackageName != null && appPackageName.equals(pi.packageName)) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取本地App的versionCode
	 * 
	 * @param appPackageName
	 * @return
	 */
	public int getAppVerCode(String appPackageName) {
		// Stays -1 when the package is not installed or the lookup fails.
		int ver = -1;
		if (isInstalled(appPackageName)) {
			try {
				ver = mContext.getPackageManager().getPackageInfo(
						appPackageName, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ver;
	}

	/**
	 * 根据包名返回应用名
	 * 
	 * @param appPackageName
	 * @return
	 */
	public String getAppName(String appPackageName) {
		String name = "";
		if (isInstalled(appPackageName)) {
			try {
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo applicationInfo = pm.getApplicationInfo(
						appPackageName, 0);
				name = pm.getApplicationLabel(applicationInfo).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	/**
	 * 通过包名获取Appinfo
	 * 
	 * @param appPackageName
	 * @return
	 */
	public SkyAppInfo getAppInfoFromPackageName(String appPackageName) {
		// Null when the package is not installed. If the lookup fails after that check, a blank
		// SkyAppInfo is returned.
		SkyAppInfo info = null;
		if (isInstalled(appPackageName)) {
			try {
				info = new SkyAppInfo();
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pinfo = pm.getPackageInfo(appPackageName, 0);

				String name = pinfo.applicationInfo.loadLabel(pm).toString();
				int versionCode = pinfo.versionCode;
				String versionName = pinfo.versionName;

				info.appName = name;
				info.pname = appPackageName;
				info.versionCode = versionCode;
				info.versionName = versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	public void installNewAPK(String apkName, boolean isSilentInstall) {
		// Expects apkName inside the upgrade directory, where AppDownloadMethod writes downloads.
		// chmod 644 makes the file readable before installApp runs.
		String path = MyApplication.getInstance().getUpgradePath()
				+ File.separator + apkName;
		Log.v("apkInstall", "path ==  " + path);
		SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD,
				" 644 " + path);

		SkyAppService.getSkyAppService(mContext).installApp(path,
				isSilentInstall);

	}

	/**
	 * 直接通过存储卡路径安装APK
	 * 
	 * @param appPath
	 */
	public void installAppFromPath(String appPath) {
		// Hands the APK to the system installer screen. FLAG_ACTIVITY_NEW_TASK is needed when the
		// stored context is not an Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(appPath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 获取下载路径中应用的信息
	 * 
	 * @param apkName
	 * @return
	 */
	public SkyAppInfo getDownloadPathAppInfo(String apkName) {
		SkyAppInfo appinfo = null;
		String apkPath = MyApplication.getInstance().getUpgradePath()
				+ File.separator + apkName;
		PackageManager pm = mContext.getPackageManager();
		// Parses the APK file itself; pinfo is null when the file cannot be read as a package.
		PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (pinfo != null) {
			appinfo = new SkyAppInfo();
			String name = pinfo.applicationInfo.loadLabel(pm).toString();
			String packageName = pinfo.packageName;
			int versionCode = pinfo.versionCode;
			String versionName = pinfo.versionName;
			appinfo.apkPath = apkPath;
			appinfo.appName = name;
			appinfo.pname = packageName;
			appinfo.versionCode = versionCode;
			appinfo.versionName = versionName;
		}
		return appinfo;
	}

	public void installAppFromPathSlient(final String apkPath) {

		// Runs the install off the caller's thread; -r replaces an installed app. The listener is
		// called on this background thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int result = (int) SkySystemUtil.execCmd(
						SkySystemUtil.LINUX_CMD.LINUX_CMD_PM_INSTALL, " -r "
								+ apkPath);

				// A -1 result from execCmd counts as failure. Otherwise, success is confirmed by
				// reading the archive and finding a matching installed package and version.
				if (result != -1) {
					SkyAppInfo hasDownloadInfo = getAPKInfo(apkPath);
					if (hasDownloadInfo == null) {
						if (mListener != null) {
							mListener.installState(false);
						}

					} else {
						if (isAppInstalled(hasDownloadInfo)) {
							if (mListener != null) {
								mListener.installState(true);
							}
						} else {
							if (mListener != null) {
								mListener.installState(false);
							}
						}
					}

				} else if (mListener != null) {
					mListener.installState(false);
				}
			}
		}).start();
	}

	/**
	 * 获取本地所有的应用的信息
	 * 
	 * @return
	 */

	public List<SkyAppInfo> getLocalAllApps() {
		// Lists only activities with a launcher entry, sorted by display label, so a package with
		// two launcher activities appears twice. The version fields keep their defaults if the
		// lookup fails.
		List<SkyAppInfo> localApps = new ArrayList<SkyAppInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager mPackageManager = mContext.getPackageManager();
		List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		Collections.sort(resolveInfo,
				new ResolveInfo.DisplayNameComparator(mPackageManager));
		for (int i = 0; i < resolveInfo.size(); i++) {
			SkyAppInfo newInfo = new SkyAppInfo();
			newInfo.appName = resolveInfo.get(i)
					.loadLabel(mContext.getPackageManager()).toString();
			newInfo.pname = resolveInfo.get(i).activityInfo.packageName;
			newInfo.mainActivity = resolveInfo.get(i).activityInfo.name;
			try {
				PackageInfo packageInfo = mContext.getPackageManager()
						.getPackageInfo(
								resolveInfo.get(i).activityInfo.packageName, 0);
				newInfo.versionName = packageInfo.versionName;
				newInfo.versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			newInfo.icon = resolveInfo.get(i).loadIcon(
					mContext.getPackageManager());
			localApps.add(newInfo);
		}

		return localApps;

	}

	public SkyAppInfo getAPKInfo(String archiveFilePath) {
		SkyAppInfo info = null;
		PackageInfo pinfo = mContext.getPackageManager().getPackageArchiveInfo(
				archiveFilePath, PackageManager.GET_ACTIVITIES);
		if (pinfo != null) {
			info = new SkyAppInfo();
			ApplicationInfo appInfo = pinfo.applicationInfo;
			info.apkPath = archiveFilePath;
			info.appName = mContext.getPackageManager()
					.getApplicationLabel(appInfo).toString();
			info.pname = appInfo.packageName;
			info.versionName = pinfo.versionName;
			info.versionCode = pinfo.versionCode;
		}
		return info;
	}

	private boolean isAppInstalled(SkyAppInfo currentinfo) {
		// Only the apps installed now decide: an older version still present is not the new one.
		boolean isDownLoad = false;
		List<SkyAppInfo> currentAppInfos = getLocalAllApps();
		Iterator ita = currentAppInfos.iterator();
		while (ita.hasNext()) {
			SkyAppInfo t = (SkyAppInfo) ita.next();
			// Only launcher apps from getLocalAllApps are searched, so a package without a
			// launcher activity is never found here.
			if (currentinfo.pname.equals(t.pname)
					&& t.versionCode == currentinfo.versionCode) {
				isDownLoad = true;
				break;
			}

		}

		return isDownLoad;
	}

}

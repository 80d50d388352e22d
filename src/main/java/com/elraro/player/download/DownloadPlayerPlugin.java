/*
 * Checks an upgrade service for a newer build of the libvideoparse native library, downloads it
 * under a temporary name, checks its MD5, then swaps it in for the installed library and records
 * the new version. isNeedDownloadPlugin must run first and return true: it fills md5, downloadUrl
 * and version and builds the downloader task that startup() later starts on the main looper.
 * Download results come back through the DownloadNetListener callbacks, and the outcome goes to
 * the registered DownloadListener as true or false. The lazily created singleton keeps this state
 * between calls.
 */
package com.elraro.player.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.framework.skysdk.util.MD5Util;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.webservice.upgrade.ModuleUpgradeDomain;
import com.obbetia.webSDK.webservice.upgrade.UpgradeService;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.loader.SkyLoaderServiceDefs;
import com.elraro.player.PlayerApplication;
import com.elraro.system.api.TCSystemService;

import java.io.File;

public class DownloadPlayerPlugin implements DownloadNetListener {
	private static DownloadPlayerPlugin instance = null;
	/**
	 * Final location of the library; downloads land first as a temporary file in soDirPath and are
	 * renamed to this path only after the MD5 check.
	 */
	private String soPath = SkyGeneralProperties
			.getProperty(SkyGeneralProperties.GeneralPropKey.RWDIR) + "/lib/libvideoparse.so";
	/**
	 * Ends with a slash because NetroidDownloader joins it to the file name with no separator.
	 */
	private String soDirPath = SkyGeneralProperties
			.getProperty(SkyGeneralProperties.GeneralPropKey.RWDIR) + "/lib/";
	private final static String pluginName = "libvideoparse";
	private final static String pluginNameTemp = "temp.so";
	private NetroidDownloader task = null;
	private DownloadListener listener = null;
	private String md5 = null;
	private String downloadUrl = null;
	private int version;

	public static DownloadPlayerPlugin getInstance() {
		if (instance == null) {
			instance = new DownloadPlayerPlugin();
		}
		return instance;
	}

	private DownloadPlayerPlugin() {
		SkyLogger.d("ZC", ">ZC<   this is DownloadPlayerPlugin");
	}

	public boolean isNeedDownloadPlugin() {
		SkyLogger.d("ZC", ">ZC<  this is isNeedDownloadPlugin");
		String mac = null;
		try {

			String property = SkyGeneralProperties
					.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
			UpgradeService service = WebSimpleFactory.getInstance(property)
					.createUpgradeService();
			UpgradeService.setSession(SkyPlayer.SESSION);
			mac = SkySystemProperties.getProperty("third.get.mac");
			// Colons are stripped before the lookup, so "aa:bb:cc" is sent as "aabbcc".
			if (mac.contains(":")) {
				String[] split = mac.split(":");
				mac = "";
				for (int i = 0; i < split.length; i++) {
					mac += split[i];

				}
			}
			ModuleUpgradeDomain module = service.getUpgradeInfo(mac, pluginName);
			int oldVersion = PluginVersionTxt.getInstance().getVersion();
			SkyLogger.d("ZC", ">ZC<  isNeedDownloadPlugin Version=" + oldVersion
					+ "/new Version=" + module.module_version);
			// Only a strictly higher server version starts an update; an equal or lower version
			// returns false and leaves task untouched.
			if (module.module_version > oldVersion) {
				md5 = module.md5;
				downloadUrl = module.download_url;
				version = module.module_version;
				task = new NetroidDownloader(this, pluginNameTemp,
						downloadUrl, soDirPath);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void startup() {
		// The message content does not matter; any message makes the handler start the task on the
		// main thread.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onStarted(String url) {

	}

	@Override
	public void onFinished(String name) {
		SkyLogger.d("ZC", ">ZC<  DownloadPlayerPlugin  onFinished = " + name);
		try {
			File tempFile = new File(SkyGeneralProperties
					.getProperty(SkyGeneralProperties.GeneralPropKey.RWDIR) + "/lib/" + name);
			String md5Str = MD5Util.getFileMD5String(tempFile);
			SkyLogger.d("ZC", ">ZC<  onFinished md5Str =" + md5Str);
			// md5 is the value stored by isNeedDownloadPlugin. On a mismatch the temporary file is
			// left in place and the listener gets false.
			if (md5.equals(md5Str)) {
				SkyLogger.d("ZC", ">ZC<  onFinished  md5 equals md5Str");
				File file = new File(soPath);
				// The old library is deleted first so that the rename can take its path.
				if (file.exists()) {
					file.delete();
				}
				File fileTemp = new File(SkyGeneralProperties
						.getProperty(SkyGeneralProperties.GeneralPropKey.RWDIR) + "/lib/" + name);
				fileTemp.renameTo(file);
				// The version is stored only after the rename, and that stored value is what gets
				// registered with the system service below.
				PluginVersionTxt.getInstance().writeFileData(version);
				SkyLogger.d(
						"ZC",
						">ZC<  DownloadPlayerPlugin  Successed New Version = "
								+ PluginVersionTxt.getInstance().getVersion());
				TCSystemService.getInstance(PlayerApplication.listener)
						.registerUpgradeModule(SkyLoaderServiceDefs.LoaderModule.MODULE,
								pluginName,
								PluginVersionTxt.getInstance().getVersion());
				// Discards the controller and stops the request queue, ending the download
				// session.
				task.cancel();
				if (listener != null) {
					listener.onDownloadBack(true);
				}
			} else {
				SkyLogger.d("ZC", ">ZC<  DownLoadPlayerPlugin onFinished md5 = "
						+ md5 + "/md5Str =" + md5Str);
				if (listener != null) {
					listener.onDownloadBack(false);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			if (listener != null) {
				listener.onDownloadBack(false);
			}
		}

	}

	@Override
	public void onDownloaded(long byteTransfered, long totalSize) {

	}

	@Override
	public void onFailed(String error) {
		SkyLogger.d("ZC", ">ZC<  DownLoadPlayerPlugin  onFailed = " + error
				+ "/downloadUrl = " + downloadUrl);
		if (listener != null) {
			listener.onDownloadBack(false);
		}

	}

	/**
	 * Bound to the main looper. task is only set by isNeedDownloadPlugin, so startup() needs that
	 * call to have returned true first.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			task.start();
			super.handleMessage(msg);
		};
	};
}

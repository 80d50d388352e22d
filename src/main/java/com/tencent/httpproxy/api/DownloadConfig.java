/*
 * Sets up the download proxy once per process and stores its server config. init records the user
 * id and context, starts a P2pTestLogThread, prepares the facade's handler and then calls
 * initDowload. initDowload resolves a context, picks cache and internal "download" directories and
 * a guid, and hands them to getLocalInit. getLocalInit loads the stored server config, writing a
 * default first when none is stored, passes it to the facade, and initializes the facade with a
 * list of user and device entries. setServerConfig is separate: it saves the "httpproxy_config"
 * part of a JSON string and passes the whole string on to the component manager.
 */
package com.tencent.httpproxy.api;

import android.content.Context;
import android.provider.Settings;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.ConfigStore;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pi.android.FileSystem;

public class DownloadConfig {
	final private static String TAG = "";
	/**
	 * Becomes true only at the end of a successful initDowload. If no context can be found it
	 * stays false, so a later call tries again.
	 */
	private static boolean isInit = false;
	/**
	 * Read by initDowload and sent as the first user-data entry, so it must be set before the
	 * first successful initDowload.
	 */
	public static String UIN = "";
	private static Thread thread;
	/**
	 * Cached context. initDowload may fill it from the SDK application context when init was never
	 * called.
	 */
	private static Context mContext = null;
	/**
	 * UIN and mContext are assigned before initDowload because it reads both. After a successful
	 * init, a further call still starts another log thread and reinitializes the handler, but
	 * initDowload returns at once.
	 */
	public static void init(Context c, String uin)
	{
		UIN = uin;
		mContext = c;
		new P2pTestLogThread().start();
		FacadeFactory.getAutoFacade().initHandler();
		initDowload();
	}

	/**
	 * Synchronized so two callers cannot both pass the isInit check and run getLocalInit twice.
	 */
	public static synchronized void initDowload()
	{
		if(isInit)
			return;
		if( mContext == null)
		{
			mContext = SdkConfigHelper.getApplicationContext();
			if( mContext == null )
			{
				return;
			}
		}

		// Either directory may be null, and then null is passed as that path.
		File cache = FileSystem.getProperCacheDirectory(mContext, "download");
		File data = FileSystem.getInternalDirectory(mContext, "download");
		String guid=ConfigStore.getGuid(mContext);
		getLocalInit(cache!=null ? cache.getAbsolutePath():null, data!=null?data.getAbsolutePath():null, guid, UIN, mContext);
		isInit = true;
	}
	public static boolean IsInit() {
		return isInit;
	}

	/**
	 * Malformed JSON is logged and ignored, and nothing is saved. For
	 * {"httpproxy_config":{...},"x":1} only {"httpproxy_config":{...}} is stored, but the whole
	 * original string is passed to the component manager with a null second argument.
	 */
	public static void setServerConfig(String jsonobject,Context c)
	{
		try {
			JSONObject sc =new JSONObject(jsonobject);
			if (sc.has("httpproxy_config") )
			{
				String str_array[] = {"httpproxy_config"};
				// This JSONObject constructor copies only the listed keys from sc, so the saved
				// object holds just "httpproxy_config".
				JSONObject temp = new JSONObject(sc,str_array);
				ConfigStore.saveServerConfig(c,temp.toString());
				IComponentManager componentManager = FactoryManager.getComponentManager();
				// 配置p2p下载Server
				componentManager.setServerConfig(jsonobject,null,c);
			}
		} catch (JSONException e) {
			AppLogger.log(null, 0, 10, "", e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * The facade gets the server config before its init, and receives play_capacity_level as a
	 * separate setUserData call after init.
	 */
	private static  void getLocalInit(String basic_path,String data_path,String guid,String uin,Context con)
	{
		String server_config = null;
		server_config = ConfigStore.getServerConfig(con);
		//没有配置或配置为空字符串时写入默认配置
		if(server_config==null||server_config.isEmpty())
		{
			ConfigStore.saveDefaultConfig(con,"{\"force_none_p2p\":0,\"use_new_p2p\":0}");
			// Read back from the store so server_config holds what the store now returns rather
			// than the literal.
			server_config = ConfigStore.getServerConfig(con);
		}

		AppLogger.log(null, 434, 30, "", "download-->QQLiveDownloader::initDownloadDir()"+basic_path + data_path + guid);
		FacadeFactory.setServerConfig(guid,server_config,con);
		AppLogger.log("PlayerApplication.java", 68, 50, "", "InitChannelInfo.");

		// Entries whose value comes from an int, such as MNC, MCC, version code and network type,
		// use 1 as the first argument; string values use 0.
		ArrayList<UserDataClass> userData_array = new ArrayList<UserDataClass>();
		userData_array.add(new UserDataClass(0,"QQ",uin));
		android.content.res.Configuration cur_cf = con.getResources().getConfiguration();
		userData_array.add(new UserDataClass(1,"MNC",Integer.toString(cur_cf.mnc)));
		userData_array.add(new UserDataClass(1,"MCC",Integer.toString(cur_cf.mcc)));
		userData_array.add(new UserDataClass(0,"platform",PlayerRuntime.getPlatform()));
		userData_array.add(new UserDataClass(0,"sdtfrom_online",PlayerRuntime.getSdtFrom()));
		userData_array.add(new UserDataClass(0,"app_private_key",PlayerRuntime.getAppPrivateKey()));
		userData_array.add(new UserDataClass(0,"device_id",Settings.System.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID)));
		userData_array.add(new UserDataClass(0,"os_version",android.os.Build.VERSION.RELEASE));
		userData_array.add(new UserDataClass(0,"app_version_name",ChannelUtils.getVersionName(con)));
		userData_array.add(new UserDataClass(1,"app_version_code",Integer.toString(ChannelUtils.getVersionCode(con, con.getPackageName()))));
		userData_array.add(new UserDataClass(1,"network_type",Integer.toString(ChannelUtils.getNetworkType(con))));
		userData_array.add(new UserDataClass(0,"mac",ChannelUtils.getMacAddress(con)));
		userData_array.add(new UserDataClass(0,"device_model",android.os.Build.MODEL));
		//获取手机芯片信息
		int chipLevel = MediaPlayerConfig.PlayerConfig.getVodDeviceLevel();
		// A non-positive level from the player config falls back to the default: for example, 0
		// becomes ChannelUtils.getDefaultPlayLevel().
		if (0 >= chipLevel)
		{
			chipLevel = ChannelUtils.getDefaultPlayLevel();
		}
		
		FacadeFactory.getAutoFacade().init(basic_path, data_path, guid, userData_array);
        List<UserDataClass> list = new ArrayList<UserDataClass>();
        list.add(new UserDataClass(1,"play_capacity_level",Integer.toString(chipLevel)));
        FacadeFactory.getAutoFacade().setUserData(list);
	}
}

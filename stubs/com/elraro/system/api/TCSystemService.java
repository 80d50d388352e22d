// Stand-in for the TV system settings service: settings kept in this process, volume over AudioManager (system service not available).
package com.elraro.system.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.elraro.loader.SkyLoaderServiceDefs;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.system.define.SkyConfigDefs;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TCSystemService {
	private static final String VOLUME = "SKY_CFG_TV_VOLUME";
	private static TCSystemService instance;
	private static final Map<String, TCSetData> settings = new HashMap<String, TCSetData>();
	/** Module name to version, as registered after an upgrade. */
	public static final Map<String, Integer> upgradeModules = new ConcurrentHashMap<String, Integer>();

	public TCSystemService(SkyApplication.SkyCmdConnectorListener listener) {
	}

	public static synchronized TCSystemService getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		if (instance == null) {
			instance = new TCSystemService(listener);
		}
		return instance;
	}

	private static TCEnumSetData choice(String name, String current, String... values) {
		TCEnumSetData d = new TCEnumSetData();
		d.setName(name);
		for (String v : values) {
			d.getEnumList().add(v);
		}
		d.setCurrent(current);
		return d;
	}

	private static Map<String, TCSetData> settings() {
		if (settings.isEmpty()) {
			String off = SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE.SKY_CFG_TV_3D_MODE_OFF.toString();
			settings.put("SKY_CFG_TV_3D_MODE", choice("SKY_CFG_TV_3D_MODE", off, off));
			settings.put("SKY_CFG_TV_PICTURE_MODE", choice("SKY_CFG_TV_PICTURE_MODE", "SKY_CFG_TV_PICTURE_MODE_STANDARD",
					"SKY_CFG_TV_PICTURE_MODE_STANDARD", "SKY_CFG_TV_PICTURE_MODE_VIVID",
					"SKY_CFG_TV_PICTURE_MODE_GENTLE", "SKY_CFG_TV_PICTURE_MODE_USER"));
			settings.put("SKY_CFG_TV_SOUND_MODE", choice("SKY_CFG_TV_SOUND_MODE", "SKY_CFG_TV_SOUND_MODE_STANDARD",
					"SKY_CFG_TV_SOUND_MODE_STANDARD", "SKY_CFG_TV_SOUND_MODE_MOVIE", "SKY_CFG_TV_SOUND_MODE_MUSIC",
					"SKY_CFG_TV_SOUND_MODE_NEWS", "SKY_CFG_TV_SOUND_MODE_USER"));
			TCSwitchSetData demo = new TCSwitchSetData();
			demo.setName("SKY_SYSTEM_ENV_QUICK_DEMO_MODE");
			settings.put(demo.getName(), demo);
		}
		return settings;
	}

	private static AudioManager audio() {
		return SkyContext.context == null ? null
				: (AudioManager) SkyContext.context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** null for a setting this device does not have. */
	public TCSetData getSetData(String name) {
		if (VOLUME.equals(name)) {
			AudioManager am = audio();
			if (am == null) {
				return null;
			}
			TCRangeSetData d = new TCRangeSetData();
			d.setName(name);
			d.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			d.setCurrent(am.getStreamVolume(AudioManager.STREAM_MUSIC));
			return d;
		}
		if ("MAC".equals(name)) {
			return new TCInfoSetData(name, SkySystemProperties.getProperty("third.get.mac"));
		}
		if ("TYPE".equals(name)) {
			return new TCInfoSetData(name, Build.MODEL);
		}
		if ("MODEL".equals(name)) {
			return new TCInfoSetData(name, Build.BOARD);
		}
		if ("CHIPID".equals(name)) {
			return new TCInfoSetData(name, Build.HARDWARE);
		}
		synchronized (settings) {
			return settings().get(name);
		}
	}

	public void setData(TCSetData data) {
		apply(data, 0);
	}

	/** As setData, with the system's small on-screen note. */
	public void setConfigWithMinitoast(TCSetData data) {
		apply(data, AudioManager.FLAG_SHOW_UI);
	}

	private void apply(TCSetData data, int flags) {
		if (VOLUME.equals(data.getName())) {
			AudioManager am = audio();
			if (am != null) {
				int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int v = Math.max(0, Math.min(max, ((TCRangeSetData) data).getCurrent()));
				am.setStreamVolume(AudioManager.STREAM_MUSIC, v, flags);
			}
			return;
		}
		synchronized (settings) {
			if (settings().containsKey(data.getName())) {
				settings.put(data.getName(), data);
			}
		}
	}

	public void registerUpgradeModule(SkyLoaderServiceDefs.LoaderModule module, String name, int version) {
		upgradeModules.put(name, version);
	}
}

// Stand-in for the TV platform SDK's plugin loader: one plugin class from one jar file (platform SDK not available).
package com.obbetia.framework.skysdk.plugins;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public abstract class SkyPluginManager {
	protected Context mContext;

	public SkyPluginManager(Context context) {
		this.mContext = context;
	}

	public abstract boolean ready();

	public abstract SkyPluginParam onPluginCallback(SkyPlugin plugin, String action, SkyPluginParam param);

	protected abstract String pluginClassName();

	protected abstract String filepath();

	protected abstract void onPluginAllReleased();

	protected abstract void onPluginLoadedException(String file, Exception e);

	protected abstract void onPluginAllLoaded(List<SkyPlugin> loadedPlugins);

	protected abstract void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e);

	/**
	 * Loads pluginClassName() from the jar at filepath() and hands it to onPluginAllLoaded; on any
	 * failure onPluginLoadedException is told instead and false is answered.
	 */
	public boolean load() {
		String file = filepath();
		try {
			File jar = new File(file);
			if (!jar.isFile()) {
				throw new FileNotFoundException(file);
			}
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			SkyPlugin plugin = (SkyPlugin) loader.loadClass(pluginClassName()).getDeclaredConstructor().newInstance();
			List<SkyPlugin> loaded = new ArrayList<SkyPlugin>();
			loaded.add(plugin);
			onPluginAllLoaded(loaded);
			return true;
		} catch (Exception e) {
			onPluginLoadedException(file, e);
			return false;
		}
	}
}

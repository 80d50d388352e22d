package com.elraro.framework.player.resolver.video;

import com.elraro.player.download.PluginVersionTxt;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties.GeneralPropKey;
import com.obbetia.webSDK.factory.WebSimpleFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * What the TV's system holds: the resolver plugin jar (the stand-in plugin class) in the cross-platform
 * plugin folder, where SkyVideoOnlineApi loads it from, and the plugin's parser library (libvideoparse) recorded in
 * the version the upgrade server offers, so that the player finds no plugin update to fetch.
 */
public final class ResolverPluginJar {
	private static final String CLASS_FILE = "com/obbetia/plugin/parser/VideoUrlParseController.class";

	private ResolverPluginJar() {
	}

	public static File install() throws IOException {
		File jar = new File(SkyGeneralProperties.getProperty(GeneralPropKey.ROCROSSPLATFORMPLUGINDIR), "VideoUrlSnifferPlugin.jar");
		jar.getParentFile().mkdirs();
		try (InputStream in = ResolverPluginJar.class.getClassLoader().getResourceAsStream(CLASS_FILE);
				JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(CLASS_FILE));
			in.transferTo(out);
		}
		PluginVersionTxt.getInstance().writeFileData(WebSimpleFactory.getInstance(SkyGeneralProperties.getProperty(GeneralPropKey.CURRENT_SERVER))
				.createUpgradeService().getUpgradeInfo("", "libvideoparse").module_version);
		return jar;
	}
}

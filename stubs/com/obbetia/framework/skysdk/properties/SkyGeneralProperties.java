// Stand-in for the TV platform SDK's general settings, read from the class-path file /skysdk.properties (platform SDK not available).
package com.obbetia.framework.skysdk.properties;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.webSDK.server.ReplacementServer;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * A Java system property of the same key overrides the file. The value "loopback" stands for this
 * machine's replacement server; a value starting with "@files/" is a directory under the app's
 * files directory.
 */
public class SkyGeneralProperties {
	public enum GeneralPropKey {
		ROCROSSPLATFORMPLUGINDIR, CURRENT_SERVER, CURRENT_TC_SERVER, RWDIR
	}

	private static Properties file;

	private static synchronized Properties file() {
		if (file == null) {
			file = new Properties();
			try {
				InputStream in = SkyGeneralProperties.class.getResourceAsStream("/skysdk.properties");
				if (in != null) {
					file.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static String getProperty(String key) {
		String value = System.getProperty(key, file().getProperty(key));
		if ("loopback".equals(value)) {
			return ReplacementServer.address();
		}
		if (value != null && value.startsWith("@files/")) {
			File base = SkyContext.context != null ? SkyContext.context.getFilesDir()
					: new File(System.getProperty("java.io.tmpdir"));
			return new File(base, value.substring("@files/".length())).getAbsolutePath();
		}
		return value;
	}

	public static String getProperty(GeneralPropKey key) {
		return getProperty(key.toString());
	}
}

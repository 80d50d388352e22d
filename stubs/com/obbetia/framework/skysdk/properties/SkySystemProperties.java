// Stand-in for the TV platform SDK's system properties: values set here, else android.os.SystemProperties (platform SDK not available).
package com.obbetia.framework.skysdk.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkySystemProperties {
	private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

	/** "" when the property is not set, as android.os.SystemProperties answers. */
	public static String getProperty(String key) {
		String v = values.get(key);
		return v != null ? v : android.os.SystemProperties.get(key);
	}

	public static void setProperty(String key, String value) {
		values.put(key, value);
	}
}

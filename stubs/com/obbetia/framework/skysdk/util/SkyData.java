// Stand-in for the TV platform SDK's key/value command payload (platform SDK not available).
package com.obbetia.framework.skysdk.util;

import java.util.HashMap;

public class SkyData {
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public SkyData() {
	}

	@SuppressWarnings("unchecked")
	public SkyData(byte[] bytes) {
		HashMap<String, Object> read = SkyObjectByteSerialzie.toObject(bytes, HashMap.class);
		if (read != null) {
			values = read;
		}
	}

	/** value is a String, a number, a boolean or a byte array. */
	public void add(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : String.valueOf(v);
	}

	public int getInt(String key) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
	}

	public boolean getBoolean(String key) {
		Object v = values.get(key);
		return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v));
	}

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(values);
	}
}

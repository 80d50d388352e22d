// Stand-in for the maker's web SDK: a shown name (key) and the value sent back for it.
package com.obbetia.webSDK.webservice.base;

public class KeyMap {
	public String key;
	public String value;

	public KeyMap() {
	}

	public KeyMap(String key, String value) {
		this.key = key;
		this.value = value;
	}
}

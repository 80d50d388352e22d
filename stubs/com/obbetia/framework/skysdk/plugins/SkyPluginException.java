// Stand-in for the TV platform SDK's plugin error (platform SDK not available).
package com.obbetia.framework.skysdk.plugins;

public class SkyPluginException extends Exception {
	public SkyPluginException(String msg) {
		super(msg);
	}
}

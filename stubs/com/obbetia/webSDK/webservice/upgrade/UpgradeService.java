// Stand-in for the maker's web SDK: asks for the newest version of a plugin module.
package com.obbetia.webSDK.webservice.upgrade;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.RestClient;

public class UpgradeService {
	private static String session = "";
	private final String server;

	public UpgradeService(String server) {
		this.server = server;
	}

	public static void setSession(String s) {
		session = s;
	}

	/** Null when the server offers no such module. */
	public ModuleUpgradeDomain getUpgradeInfo(String mac, String name) {
		String body = RestClient.get(server, "/upgrade/module", RestClient.params("mac", mac, "name", name));
		return body == null ? null : JSON.parseObject(body, ModuleUpgradeDomain.class);
	}
}

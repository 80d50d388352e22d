// Stand-in for the maker's web SDK: the newest version of a plugin module.
package com.obbetia.webSDK.webservice.upgrade;

public class ModuleUpgradeDomain {
	public int module_version;
	public String md5;
	public String download_url;
}

// Stand-in for the maker's web SDK: a newer version of a module offered by the upgrade check.
package com.obbetia.webSDK.webservice.movieUpGrade;

public class MovieUpgradeDomain {
	public String moduleName;
	public String bagName;
	public String downloadUrl;
	public int isEnforce;
	public int moduleType;
	public int moduleVersion;
	public String desc;
	public String md5;

	public String getModuleName() {
		return moduleName;
	}

	public String getBagName() {
		return bagName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getIsEnforce() {
		return isEnforce;
	}

	public int getModuleType() {
		return moduleType;
	}

	public int getModuleVersion() {
		return moduleVersion;
	}

	public String getDesc() {
		return desc;
	}

	public String getMd5() {
		return md5;
	}
}

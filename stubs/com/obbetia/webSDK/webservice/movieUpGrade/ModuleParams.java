// Stand-in for the maker's web SDK: an installed module (package name and version) sent to the upgrade check.
package com.obbetia.webSDK.webservice.movieUpGrade;

public class ModuleParams {
	private String bagName;
	private String version;

	public String getBagName() {
		return bagName;
	}

	public void setBagName(String bagName) {
		this.bagName = bagName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

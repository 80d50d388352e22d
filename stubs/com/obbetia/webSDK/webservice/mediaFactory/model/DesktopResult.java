// Stand-in for the maker's web SDK: a home desktop; data is the layout JSON, panel_version its kind.
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class DesktopResult {
	public String source;
	public String data;
	public int panel_version;
}

// Stand-in for the maker's web SDK: the history id of an added record and its saved play point.
package com.obbetia.webSDK.webservice.user.History;

public class AddResult {
	public long hid;
	public String point;

	public long getHid() {
		return hid;
	}

	public String getPoint() {
		return point;
	}
}

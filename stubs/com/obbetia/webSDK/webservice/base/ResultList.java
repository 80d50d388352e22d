// Stand-in for the maker's web SDK: one page of a listing.
package com.obbetia.webSDK.webservice.base;

import java.util.List;

public class ResultList<T> {
	public int total;
	public List<T> result;
	public String finalPage;
	public String background;
	public String flag;

	public List<T> getObjects() {
		return result;
	}
}

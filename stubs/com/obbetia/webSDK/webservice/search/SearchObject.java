// Stand-in for the maker's web SDK: one search hit; result is the JSON of an object of the given type.
package com.obbetia.webSDK.webservice.search;

public class SearchObject {
	public String type;
	public String result;
}

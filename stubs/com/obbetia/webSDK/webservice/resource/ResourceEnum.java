// Stand-in for the maker's web SDK: names of the top lists.
package com.obbetia.webSDK.webservice.resource;

public class ResourceEnum {
	public enum TOP_KEY {
		hotSearch
	}
}

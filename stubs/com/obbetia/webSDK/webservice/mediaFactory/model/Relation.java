// Stand-in for the maker's web SDK: titles related to a key; resources is a JSON list.
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class Relation {
	public enum KeyEnum {
		id
	}

	public enum ResourceType {
		media
	}

	public int total;
	public String resources_type;
	public String resources;
}

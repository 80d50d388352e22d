// Stand-in for the maker's web SDK: one filter or sort attribute with its choices.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import com.obbetia.webSDK.webservice.base.KeyMap;

import java.util.ArrayList;

public class AttributeEnums {
	public enum IDType {
		category
	}

	public enum EnumsType {
		filter_recommend, filter, sort
	}

	public String attribute_name;
	public String attribute;
	public ArrayList<KeyMap> enums;

	public ArrayList<KeyMap> getEnums() {
		return enums;
	}
}

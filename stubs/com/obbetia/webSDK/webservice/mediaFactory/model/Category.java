// Stand-in for the maker's web SDK: a category.
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class Category {
	public String id;
	public String category_name;
	public int final_node;
}

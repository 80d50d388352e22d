// Stand-in for the maker's web SDK: a node of the category tree (category, topic or title).
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.io.Serializable;
import java.util.List;

public class PathObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum E_Node_Type {
		cat_c, apk
	}

	public static class DefaultStyle implements Serializable {
		private static final long serialVersionUID = 1L;
		public String image;
		public String segment;
	}

	public static class TagImage implements Serializable {
		private static final long serialVersionUID = 1L;
		public String position;
		public String image_url;
	}

	public String id;
	public String name;
	public String node_type;
	public int final_node;
	public String extparam;
	public List<ImageUrl> images;
	public DefaultStyle default_style;
	public String node_attribute;
	public String special_tags;
	public String superscript;
}

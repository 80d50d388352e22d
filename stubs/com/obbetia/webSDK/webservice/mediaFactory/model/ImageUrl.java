// Stand-in for the maker's web SDK: an image of a title (type/style/size and its url).
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.io.Serializable;

public class ImageUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum img_type {
		c, p, b
	}

	public enum img_style {
		h, v
	}

	public enum img_size {
		s, m, b
	}

	public String type;
	public String style;
	public String size;
	public String url;
}

// Stand-in for the maker's web SDK: one play source of a title.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.io.Serializable;

public class VideoUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public String url_type;
	public String source;
	public String source_name;
	public String start_playTime;
	public String end_playTime;
}

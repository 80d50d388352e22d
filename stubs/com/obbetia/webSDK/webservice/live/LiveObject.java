// Stand-in for the maker's web SDK: a live programme as a list item.
package com.obbetia.webSDK.webservice.live;

import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;

import java.util.List;
import java.util.Map;

public class LiveObject {
	public String id;
	public String name;
	public String node_type;
	public int final_node;
	public List<ImageUrl> images;
	public PathObject.DefaultStyle default_style;
	public Map<String, String> special_tags;
	public String superscript;
}

// Stand-in for the maker's web SDK: a live programme's detail; live_status 1 coming, 2 live, 3 replay.
package com.obbetia.webSDK.webservice.live;

import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;

import java.util.List;

public class LiveDetail {
	public String id;
	public String title;
	public String description;
	public String url;
	public String url_type;
	public int live_status;
	public String third_id;
	public List<ImageUrl> images;
	public String live_tips;
	public String highlight_tips;
}

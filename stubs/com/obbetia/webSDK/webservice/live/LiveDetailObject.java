// Stand-in for the maker's web SDK: a live programme's detail with related programmes.
package com.obbetia.webSDK.webservice.live;

import java.util.List;

public class LiveDetailObject {
	public LiveDetail base_info;
	public List<LiveObject> relation_resources;
}

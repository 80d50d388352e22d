// Stand-in for the maker's web SDK: one page of live programmes.
package com.obbetia.webSDK.webservice.live;

import java.util.List;

public class LiveListResult {
	public List<LiveObject> programs;
	public int items_count;
	public String background;
}

// Stand-in for the maker's web SDK: the channel-and-blocks home desktop (panel_version 0).
package com.obbetia.webSDK.webservice.personalized;

import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;

public class DesktopMirono {
	public static class CategoryV {
		public String shape;
		public PathObject[] items;
	}

	public PathObject[] channels;
	public CategoryV[] categories;
}

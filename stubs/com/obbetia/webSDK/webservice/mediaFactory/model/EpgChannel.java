// Stand-in for the maker's web SDK: a live TV channel with its stream urls.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.util.List;

public class EpgChannel {
	public String id;
	public String name;
	public List<EpgChannelUrl> ch_urls;
}

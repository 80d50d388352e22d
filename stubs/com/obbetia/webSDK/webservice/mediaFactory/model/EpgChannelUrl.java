// Stand-in for the maker's web SDK: one stream url of a live TV channel.
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class EpgChannelUrl {
	public String ch_url;
	public String source;
	public String source_name;
}

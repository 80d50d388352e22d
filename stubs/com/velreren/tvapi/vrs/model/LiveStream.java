// Stand-in for the vendor's TV API library: one stream of a live play-address reply.
package com.velreren.tvapi.vrs.model;

public class LiveStream {
	public String url;
}

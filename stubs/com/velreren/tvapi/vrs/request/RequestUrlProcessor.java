// Stand-in for the vendor's TV API library: a URL processor that can tell whether its service is reachable.
package com.velreren.tvapi.vrs.request;

import com.velreren.video.api.UrlProcessor;

public abstract class RequestUrlProcessor implements UrlProcessor {
	public abstract boolean isAvailable();
}

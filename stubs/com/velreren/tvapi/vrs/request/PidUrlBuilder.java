// Stand-in for the vendor's TV API library: a URL builder that also carries the partner's pid.
package com.velreren.tvapi.vrs.request;

import com.velreren.tvapi.ApiBase;

import java.util.List;

public class PidUrlBuilder extends ApiBase {
	private final String url;
	private final String pid;

	public PidUrlBuilder(String url, String pid) {
		this.url = url;
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	@Override
	public String buildUrl(String... params) {
		return formatUrl(url, params);
	}

	@Override
	public List<String> extraUrls() {
		return null;
	}
}

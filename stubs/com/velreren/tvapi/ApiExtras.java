// Stand-in for the vendor's TV API library: further addresses for one request.
package com.velreren.tvapi;

import java.util.Arrays;
import java.util.List;

public class ApiExtras {
	private final List<String> urls;

	public ApiExtras(String... urls) {
		this.urls = Arrays.asList(urls);
	}

	public List<String> getUrls() {
		return urls;
	}
}

// Stand-in for the vendor's API library: rewrites request URLs before they are sent.
package com.velreren.video.api;

import java.util.List;

public interface UrlProcessor {
	String processUrl(String url);

	List<String> processUrls(List<String> urls);
}

// Stand-in for the vendor's API library: builds the URL of one API.
package com.velreren.video.api;

import java.util.List;

public interface VideoApi {
	String buildUrl(String... params);

	/** Other addresses to try when the built URL fails, or null. */
	List<String> extraUrls();
}

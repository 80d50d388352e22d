// Stand-in for the vendor's API library: the HTTP layer's callback for one request.
package com.velreren.video.api.callback;

import java.util.List;

public interface ApiCallback {
	String processUrl(String actualUrl);

	List<String> processUrls(List<String> actualUrls);

	/** requestTimes: ms taken by each address tried. */
	void onSuccess(String content, String actualUrl, List<Integer> requestTimes);

	void onFailure(Exception exception, String errorMsg, String actualUrl, List<Integer> requestTimes);
}

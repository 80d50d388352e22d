// Stand-in for the maker's web SDK: the home desktop service.
package com.obbetia.webSDK.webservice.movie;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.mediaFactory.model.DesktopResult;

public class GMovieWebService {
	private final String server;

	public GMovieWebService(String server) {
		this.server = server;
	}

	/** model is "normal" or "child". */
	public DesktopResult getMovieHome(String company, String version, String model) {
		String body = RestClient.get(server, "/movie/home", RestClient.params("company", company, "version", version, "model", model));
		return body == null ? null : JSON.parseObject(body, DesktopResult.class);
	}
}

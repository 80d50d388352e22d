// Stand-in for the maker's web SDK: the live programme service.
package com.obbetia.webSDK.webservice.movie;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.live.LiveDetailObject;
import com.obbetia.webSDK.webservice.live.LiveListResult;
import com.obbetia.webSDK.webservice.live.LiveResult;

public class GLiveWebService {
	private final String server;

	public GLiveWebService(String server) {
		this.server = server;
	}

	public LiveResult<LiveListResult> getProgramList(String id, int page, int size) {
		String body = RestClient.get(server, "/live/programs", RestClient.params("id", id, "page", page, "size", size));
		return body == null ? null : JSON.parseObject(body, new TypeReference<LiveResult<LiveListResult>>() {
		});
	}

	public LiveResult<LiveDetailObject> getProgramDetail(String id) {
		String body = RestClient.get(server, "/live/detail", RestClient.params("id", id));
		return body == null ? null : JSON.parseObject(body, new TypeReference<LiveResult<LiveDetailObject>>() {
		});
	}
}

// Stand-in for the maker's web SDK: the category tree; lists the children of a node (or the top channels).
package com.obbetia.webSDK.webservice.mediaFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;

public class ResourcePath<T> {
	private final String server;
	private final String provider;

	public ResourcePath(String server, String provider) {
		this.server = server;
		this.provider = provider;
	}

	public ResultList<PathObject> listObjects(int page, int size, String sort) {
		return listObjects(null, page, size, sort);
	}

	public ResultList<PathObject> listObjects(PathObject parent, int page, int size, String sort) {
		String body = RestClient.get(server, "/resource/listObjects", RestClient.params("provider", provider,
				"id", parent == null ? null : parent.id, "node_type", parent == null ? null : parent.node_type,
				"page", page, "size", size, "sort", sort));
		return body == null ? null : JSON.parseObject(body, new TypeReference<ResultList<PathObject>>() {
		});
	}
}

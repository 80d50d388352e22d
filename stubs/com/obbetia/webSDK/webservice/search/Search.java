// Stand-in for the maker's web SDK: the search service (keyword or pinyin initials).
package com.obbetia.webSDK.webservice.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;

public class Search<T> {
	private final String server;
	private final Class<T> model;
	private final String provider;

	public Search(String server, Class<T> model, String provider) {
		this.server = server;
		this.model = model;
		this.provider = provider;
	}

	public ResultList<T> searchAC(String key, String condition, int page, int size, String extra, String flag) {
		String body = RestClient.get(server, "/search/searchAC", RestClient.params("provider", provider, "key", key,
				"cond", condition, "page", page, "size", size, "extra", extra, "flag", flag));
		return body == null ? null : JSON.parseObject(body, new TypeReference<ResultList<T>>(model) {
		});
	}
}

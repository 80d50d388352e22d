// Stand-in for the vendor's TV API library: base of the VRS requests (URL building, sending, parsing).
package com.velreren.tvapi.vrs.request;

import com.alibaba.fastjson.JSON;
import com.velreren.http.HttpRequester;
import com.velreren.http.RequestConfig;
import com.velreren.tvapi.ApiExtras;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.UrlProcessor;
import com.velreren.video.api.VideoApi;
import com.velreren.video.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequest<T extends ApiResult> implements VrsRequester<T> {
	private static final String SESSION = Long.toHexString(System.currentTimeMillis());
	protected final VideoApi api;
	protected final UrlProcessor processor;
	protected final Class<T> resultClass;
	protected final boolean cacheEnabled;
	protected final HttpRequester requester = HttpRequester.getInstance();
	protected final RequestConfig requestConfig = new RequestConfig();

	/** url is the API's template, which api already holds. */
	public BaseRequest(VideoApi api, UrlProcessor processor, Class<T> clazz, String url, boolean cache) {
		this.api = api;
		this.processor = processor;
		this.resultClass = clazz;
		this.cacheEnabled = cache;
	}

	@Override
	public void get(ResultCallback<T> cb, String... args) {
		request(false, cb, args);
	}

	@Override
	public void getWithExtras(ResultCallback<T> cb, ApiExtras extras, String... args) {
		request(false, cb, extras, args);
	}

	@Override
	public void post(ResultCallback<T> cb, String... args) {
		request(true, cb, args);
	}

	@Override
	public void postWithExtras(ResultCallback<T> cb, ApiExtras extras, String... args) {
		request(true, cb, extras, args);
	}

	protected void request(boolean usePost, ResultCallback<T> callback, ApiExtras extras, String... args) {
		String url = api.buildUrl(args);
		List<String> urls = new ArrayList<String>();
		if (api.extraUrls() != null) {
			urls.addAll(api.extraUrls());
		}
		if (extras != null) {
			urls.addAll(extras.getUrls());
		}
		ApiCallback apiCallback = createCallback(callback, url);
		if (usePost) {
			requester.post(url, urls, apiCallback, requestConfig, cacheEnabled);
		} else {
			requester.get(url, urls, apiCallback, requestConfig, cacheEnabled);
		}
	}

	protected void request(boolean usePost, ResultCallback<T> callback, String... args) {
		request(usePost, callback, null, args);
	}

	protected abstract ApiCallback createCallback(ResultCallback<T> callback, String url);

	protected ApiResult parseResult(String url, String content) throws Exception {
		return JSON.parseObject(content, resultClass);
	}

	/** Names this process's requests in the tracking keys. */
	protected static String sessionPrefix() {
		return SESSION;
	}

	/** Request statistics are not collected in this build: records nothing. */
	protected static void track(boolean success, String key, String value) {
	}
}

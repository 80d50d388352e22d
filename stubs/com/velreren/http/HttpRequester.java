// Stand-in for the vendor's HTTP library: sends API requests on worker threads over HttpURLConnection.
package com.velreren.http;

import com.velreren.video.api.callback.ApiCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpRequester {
	private static final HttpRequester instance = new HttpRequester();
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpRequester");
		t.setDaemon(true);
		return t;
	});
	/** Replies of requests sent with the cache flag, by URL. */
	private final Map<String, String> cache = new ConcurrentHashMap<String, String>();

	public static HttpRequester getInstance() {
		return instance;
	}

	public void get(String url, List<String> extraUrls, ApiCallback callback, RequestConfig config, boolean useCache) {
		send("GET", url, extraUrls, callback, config, useCache);
	}

	public void post(String url, List<String> extraUrls, ApiCallback callback, RequestConfig config, boolean useCache) {
		send("POST", url, extraUrls, callback, config, useCache);
	}

	/** Tries the URL, then each extra URL, until one answers; the callback runs on the worker thread. */
	private void send(final String method, final String url, final List<String> extraUrls, final ApiCallback callback,
			final RequestConfig config, final boolean useCache) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<String> urls = new ArrayList<String>();
				urls.add(callback.processUrl(url));
				if (extraUrls != null && !extraUrls.isEmpty()) {
					urls.addAll(callback.processUrls(extraUrls));
				}
				List<Integer> times = new ArrayList<Integer>();
				IOException last = null;
				String lastUrl = url;
				for (String u : urls) {
					String body = useCache ? cache.get(u) : null;
					long begin = System.currentTimeMillis();
					try {
						if (body == null) {
							body = fetch(method, u, config);
						}
					} catch (IOException e) {
						times.add((int) (System.currentTimeMillis() - begin));
						last = e;
						lastUrl = u;
						continue;
					}
					times.add((int) (System.currentTimeMillis() - begin));
					if (useCache) {
						cache.put(u, body);
					}
					callback.onSuccess(body, u, times);
					return;
				}
				callback.onFailure(last, last.getMessage(), lastUrl, times);
			}
		});
	}

	/** One HTTP exchange; any status other than 200 is an IOException. */
	static String fetch(String method, String url, RequestConfig config) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(config.connectTimeout);
			conn.setReadTimeout(config.readTimeout);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

/*
 * Requests play addresses for movie episodes and live channels over plain HTTP from the host in
 * the CURRENT_SERVER property, and maps the JSON reply onto ContentUrl with fastjson. Every public
 * query builds a /mirono/ path with URL-encoded parameters and hands it to request, which does the
 * network call. startMirono reads the server host ahead of time, and request falls back to reading
 * it if startMirono was never called. The class is used through a lazily created shared instance,
 * and each request blocks for the whole network round trip.
 */
package com.elraro.media.api;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 优朋内容服务: 按影片/直播取播放地址. 服务在 CURRENT_SERVER 的 /mirono/ 下,
 * 回复 JSON {"status":"0","url":"..","adinfo":"..","adDuration":".."}, status "0" 为成功
 */
public class MironoApi {
	private static final String TAG = "MironoApi";
	private static MironoApi instance = null;

	private String server = null;

	public MironoApi(SkyApplication.SkyCmdConnectorListener listener) {
	}

	/**
	 * Only the first call creates the instance; later calls get that same object whatever listener
	 * they pass.
	 */
	public static synchronized MironoApi getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		if (instance == null) {
			instance = new MironoApi(listener);
		}
		return instance;
	}

	/**
	 * 连上内容服务(取得服务地址)
	 */
	public void startMirono(String pkgName) {
		server = SkyGeneralProperties.getProperty("CURRENT_SERVER");
		Log.i(TAG, "startMirono from " + pkgName + ", server = " + server);
	}

	/**
	 * 影片某一集的播放地址; 服务连不上时返回 null
	 */
	public ContentUrl getOnlinePlayUrl(String url, String name, String id, String is3D, boolean flag, int segment) {
		return request("/mirono/playurl?id=" + encode(id) + "&url=" + encode(url) + "&name=" + encode(name)
				+ "&is3d=" + encode(is3D) + "&seg=" + segment);
	}

	public ContentUrl getOnlinePlayUrl(String url, String id, String urlType) {
		return request("/mirono/playurl?id=" + encode(id) + "&url=" + encode(url) + "&url_type=" + encode(urlType));
	}

	public ContentUrl getLivePlayUrl(String id) {
		return request("/mirono/liveurl?id=" + encode(id));
	}

	private ContentUrl request(String path) {
		// Reads the property on first use when startMirono has not run, so queries still work in
		// either order.
		if (server == null) {
			server = SkyGeneralProperties.getProperty("CURRENT_SERVER");
		}
		ContentUrl result = null;
		try {
			// Times out after 5 s connecting and 5 s for each read; a timeout or other exception
			// is caught below and the method returns null.
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server + path).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				// Any status other than 200 leaves result null, so callers get null for server
				// errors as well as for network failures.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					result = JSON.parseObject(sb.toString(), ContentUrl.class);
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, path + " -> " + (result == null ? "null" : result.status + " " + result.url));
		return result;
	}

	private static String encode(String value) {
		try {
			// A null value is sent as an empty parameter; for example "a b" becomes "a+b", since
			// URLEncoder writes spaces as plus signs.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

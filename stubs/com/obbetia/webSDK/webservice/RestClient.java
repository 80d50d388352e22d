// Stand-in for the maker's web SDK REST client: the session, and plain HTTP GETs to http://<server>/<path>.
package com.obbetia.webSDK.webservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestClient {
	private static String session = "";

	public static void setSession(String s) {
		session = s;
	}

	public static String getSession() {
		return session;
	}

	/** Pairs name, value, name, value... as an ordered map; null values are left out. */
	public static Map<String, String> params(Object... nameValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				map.put(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
			}
		}
		return map;
	}

	/** The reply body of GET http://server/path?params, or null when the server can't be reached or answers an error. */
	public static String get(String server, String path, Map<String, String> params) {
		if (server == null || server.equals("")) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(server.startsWith("http") ? server : "http://" + server).append(path);
			char sep = '?';
			for (Map.Entry<String, String> e : params.entrySet()) {
				url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (session != null) {
				conn.setRequestProperty("session", session);
			}
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

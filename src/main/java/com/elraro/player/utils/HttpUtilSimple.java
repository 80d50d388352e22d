/*
 * Sends GET or POST requests with form-encoded UTF-8 parameters through HttpURLConnection, both
 * with 10-second connect and read timeouts. Both go through readResult, which accepts only 2xx
 * replies and decodes the body as UTF-8. Any IOException is printed and turned into null, so
 * callers only need a null check.
 */
package com.elraro.player.utils;

import com.elraro.user.account.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 HTTP GET/POST,参数按表单编码。请求失败或回复不是 2xx 时返回 null。
 */
public class HttpUtilSimple {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	public static HttpResult get(String url, Map<String, String> params) {
		String query = encode(params);
		if (!query.equals("")) {
			if (!url.contains("?")) {
				url = url + "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url = url + "&";
			}
			url = url + query;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return readResult(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HttpResult post(String url, Map<String, String> params) {
		try {
			// The body is encoded before the connection opens; null or empty params send an empty
			// body.
			byte[] body = encode(params).getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			// setDoOutput must come before getOutputStream, or the output stream cannot be opened.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return readResult(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A "&" goes only between pairs. Pairs follow the map's iteration order, which
					// for a HashMap is not fixed.
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					// A null value still writes "key=", with nothing after the "=".
					if (entry.getValue() != null) {
						sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 support is required of every Java platform, so this is not expected to
				// happen.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static HttpResult readResult(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any status outside 200–299 gives null without reading the body; an IOException from
			// getResponseCode goes up to get or post, which also return null.
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			HttpResult result = new HttpResult();
			// Decoded as UTF-8 whatever charset the server declares.
			result.result = bytes.toString("UTF-8");
			return result;
		} finally {
			// In finally, so the connection is released on success, on a rejected status and on an
			// exception.
			conn.disconnect();
		}
	}
}

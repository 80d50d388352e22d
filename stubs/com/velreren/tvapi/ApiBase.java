// Stand-in for the vendor's TV API library: base of the URL builders.
package com.velreren.tvapi;

import com.velreren.video.api.VideoApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ApiBase implements VideoApi {
	protected String formatUrl(String url, String[] args) {
		return String.format(url, (Object[]) args);
	}

	/** null becomes "". */
	protected String urlEncode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
